/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid.interfaces.IIdentifierListener): told
 * whether the device offers ids, and which.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
