/*
 * Exposes the static ApiDescriptor named LocationServices.API, which pairs a ClientBuilder with a
 * new ApiClientKey.
 */
package location.fusedclient;

import api.ApiClientKey;
import api.ApiDescriptor;
import api.ApiHandle;

import builders.ClientBuilder;

public abstract class LocationServicesApi extends ApiHandle {
    public static final ApiDescriptor API = new ApiDescriptor("LocationServices.API", new ClientBuilder(1), new ApiClientKey());

    protected LocationServicesApi() {
        super(null, null, null);
    }
}
