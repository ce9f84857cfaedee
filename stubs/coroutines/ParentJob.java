// Stand-in for the coroutines library's Job(parent): a job, child of parent (null for none).
package coroutines;

/**
 * Only the parent link is kept here, with no state, cancelling or completion, unlike the
 * coroutines library's Job, which its parent cancels.
 */
public class ParentJob {
    public final ParentJob parent;

    public ParentJob(ParentJob parent) {
        this.parent = parent;
    }
}
