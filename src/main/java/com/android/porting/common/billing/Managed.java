package com.android.porting.common.billing;

/**
 * Kind of product in the billing catalog; SUBSCRIPTION sits apart from the managed/unmanaged
 * split.
 */
public enum Managed {
	MANAGED,
	UNMANAGED,
	SUBSCRIPTION;
}
