/*
 * Location listener binder whose notifyListener reads the current ListenerRegistration from the
 * shared SwitchingCallback holder and posts a DispatchRunnable on that registration's executor, so
 * delivery runs there instead of on the binder thread.
 */
package location.fusedclient;

import listeners.ListenerRegistration;

import locationapi.LocationListenerStub;

import runnables.DispatchRunnable;

import support.SwitchingCallback;

public final class ListenerCallbackStub extends LocationListenerStub {
    public final SwitchingCallback holder;

    public ListenerCallbackStub(SwitchingCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void notifyListener() {
        ListenerRegistration listenerHolder;
        SwitchingCallback holder1;
        SwitchingCallback holder = this.holder;
        // LocationUpdatesRequester may swap the holder's target under this same lock, so it is
        // read while synchronized.
        synchronized (holder) {
            holder1 = holder;
            listenerHolder = (ListenerRegistration) holder1.target;
        }
        SwitchingCallback listenerAbstract = new SwitchingCallback(0, this);

        DispatchRunnable task = new DispatchRunnable(12, listenerHolder, listenerAbstract);

        listenerHolder.executor.execute(task);
    }
}
