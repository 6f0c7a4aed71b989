package com.renlalix.stubs;

import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's storage service, which Robolectric lacks: StorageManager.getVolumes()
 * answers the volumes a run puts in VOLUMES (none by default). robolectric.properties applies it.
 */
@Implements(value = StorageManager.class, isInAndroidSdk = false)
public class ShadowStorageVolumes extends ShadowStorageManager {
	public static final List<VolumeInfo> VOLUMES = new ArrayList<VolumeInfo>();

	@Implementation
	protected List<VolumeInfo> getVolumes() {
		return new ArrayList<VolumeInfo>(VOLUMES);
	}
}
