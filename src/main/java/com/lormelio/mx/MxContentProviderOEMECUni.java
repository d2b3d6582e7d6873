/*
 * Inherits all provider behaviour from MxContentProvider under another class name.
 */
package com.lormelio.mx;

public class MxContentProviderOEMECUni extends MxContentProvider {

}
