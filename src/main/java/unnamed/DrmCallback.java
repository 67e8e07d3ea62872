/*
 * Returns byte arrays for DRM key and provisioning requests, given the scheme UUID.
 */
package unnamed;

import java.util.UUID;

public interface DrmCallback {

    byte[] getKeyRequest(UUID uuid, MediaDrmBridge.KeyRequest keyRequest);

    byte[] getProvisionRequest(UUID uuid, MediaDrmBridge.ProvisionRequest request);
}
