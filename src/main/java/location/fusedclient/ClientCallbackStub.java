/*
 * Status callback binder that carries the TaskSource created for one location update request; the
 * requester passes it to the service alongside that request.
 */
package location.fusedclient;

import listeners.StatusCallbackStub;

import tasks.TaskSource;

public final class ClientCallbackStub extends StatusCallbackStub {
    public final TaskSource client;

    public ClientCallbackStub(TaskSource client) {
        this.client = client;
    }
}
