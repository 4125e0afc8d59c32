/*
 * Unlike Android, detachFd here leaves the fd still owned by the descriptor.
 */
package com.lanmevel.stubs;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * Stand-in for the device's ParcelFileDescriptor.detachFd, which Robolectric lacks (its call ends
 * in NoSuchMethodError): it hands over the descriptor's own fd.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowDetachableParcelFileDescriptor extends ShadowParcelFileDescriptor {
	@Implementation
	protected int detachFd() {
		return getFd();
	}
}
