// Stand-in for the coroutines library's IO dispatcher, the context element that sends work to
// the threads kept for blocking IO.
package scheduling;

public class IoDispatcher {
}
