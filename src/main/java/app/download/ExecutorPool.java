/*
 * Spreads download snapshots over a fixed set of single-thread workers, each of which calls the
 * shared listener. The dispatch method picks a worker under the lock on the workers list and then
 * queues the snapshot on it. A worker records one task id per queued snapshot and drops it after
 * the listener runs, so a task stays pinned to one worker while it has snapshots pending.
 */
package app.download;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.liulishuo.filedownloader.util.FileDownloadExecutors;

public class ExecutorPool {
    public final List<Worker> workers;
    public final SnapshotDispatcher.SnapshotListener listener;

    public ExecutorPool(int poolSize,SnapshotDispatcher.SnapshotListener listener) {
        this.listener  = listener;
        workers = new ArrayList<>();
        for (int i = 0; i < poolSize; i++) {
            workers.add(new Worker(i));
        }
    }

    public class Worker{
        public final Executor executor;
        /**
         * Holds one entry per queued snapshot, so an id can appear more than once. It is read and
         * changed only while the workers list is locked.
         */
        public final List<Integer> taskIds;

        public Worker(int index){
            this.taskIds = new ArrayList<>();
            // One thread per worker runs its snapshots in the order they were queued.
            executor = FileDownloadExecutors.newDefaultThreadPool(1,"Flow-"+index);
        }

        public void addTaskId(int id){
            this.taskIds.add(id);
        }


        public void dispatch(MessageSnapshot messageSnapshot){
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onSnapshot(messageSnapshot);
                    synchronized (workers) {
                        // The cast makes this remove one matching id by value rather than the
                        // element at that index.
                        taskIds.remove((Integer)messageSnapshot.getId());
                    }
                }
            });
        }
    }

    public void dispatch(MessageSnapshot messageSnapshot){
        Worker currentWorker = null;
        try {
            synchronized (workers){
                int id = messageSnapshot.getId();
                // keep snapshots of the same task on the same worker
                for(Worker worker:workers){
                    if(worker.taskIds.contains(id)){
                        currentWorker = worker;
                        break;
                    }
                }
                // otherwise pick an idle worker, or the least busy one
                if(currentWorker==null){
                    int min = 0;
                    for(Worker worker:workers){
                        if(worker.taskIds.size() <=0){
                            currentWorker = worker;
                            break;
                        }
                        // min starts at 0, so the first busy worker becomes the candidate. With
                        // pending counts [2, 1, 3] the worker holding 1 is chosen, and a worker
                        // holding 0 would be taken at once.
                        if(min == 0 || worker.taskIds.size() < min){
                            min = worker.taskIds.size();
                            currentWorker = worker;
                        }
                    }
                }
                currentWorker.addTaskId(id);
            }
        } finally {
            // Runs after the lock is released, so listener work never holds up the selection of
            // workers.
            currentWorker.dispatch(messageSnapshot);
        }
    }
}
