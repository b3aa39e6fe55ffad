/*
 * Process-wide entry point for download snapshots. Snapshots that implement IFlowDirectly go
 * straight to the listener on the caller's thread. All other snapshots go to an ExecutorPool,
 * which exists only while a listener is set. The fields are volatile so that a change made by
 * setListener is seen by threads that dispatch.
 */
package app.download;

import com.liulishuo.filedownloader.message.IFlowDirectly;
import com.liulishuo.filedownloader.message.MessageSnapshot;

public class SnapshotDispatcher {
    public volatile ExecutorPool flowDispatcher;
    public volatile SnapshotListener listener;

    public static SnapshotDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public void dispatch(MessageSnapshot snapshot) {
        // snapshots of this kind skip the worker pool and go straight to the listener
        if(snapshot instanceof IFlowDirectly){
            if(listener!=null){
                listener.onSnapshot(snapshot);
            }
        }else if(flowDispatcher!=null){
            flowDispatcher.dispatch(snapshot);
        }
    }

    public interface SnapshotListener {
        void onSnapshot(MessageSnapshot snapshot);
    }

    public void setListener(SnapshotListener listener) {
        this.listener = listener;
        if(this.listener == null){
            flowDispatcher = null;
        }else{
            // Each call builds a new pool of five workers. The old pool's queued snapshots still
            // go to the old listener.
            flowDispatcher = new ExecutorPool(5,listener);
        }
    }

    /**
     * The holder class creates the single instance the first time it is used.
     */
    public static final class InstanceHolder {
        public static final SnapshotDispatcher INSTANCE = new SnapshotDispatcher();

        public static SnapshotDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
