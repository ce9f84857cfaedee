// Stand-in for the coroutines library's Dispatchers: the one IO dispatcher.
package coroutines;

import scheduling.IoDispatcher;

public class DispatcherHolder {
    public static final IoDispatcher io = new IoDispatcher();
}
