package unnamed;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens DRM sessions, exchanges key and provisioning data and creates crypto objects.
 *
 * @param <T> The crypto type created by the instance.
 */
public interface DrmSystem<T extends DrmCrypto> {

	final class KeyRequest {

	}

	final class ProvisionRequest {

	}

	/**
	 * The returned id identifies the session in the other calls.
	 */
	byte[] openSession();

	void closeSession(
			byte[] sessionId
	);

	ProvisionRequest getProvisionRequest();

	void provideProvisionResponse(
			byte[] response
	);

	Map<String, String> queryKeyStatus(
			byte[] sessionId
	);

	/**
	 * keyType and optionalParameters go with the scheme data into the request.
	 */
	KeyRequest getKeyRequest(
			byte[] scope,
			List<DrmInitData.SchemeData> schemeDatas,
			int keyType,
			HashMap<String, String> optionalParameters
	);

	void provideKeyResponse(
			byte[] scope,
			byte[] response
	);

	/**
	 * Reloads the keys saved under keySetId into the given session.
	 */
	byte[] restoreKeys(
			byte[] sessionId,
			byte[] keySetId
	);

	/**
	 * Builds the crypto object of type T for an open session.
	 */
	T createMediaCrypto(
			byte[] sessionId
	);

}
