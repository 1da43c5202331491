/*
 * Sentinel values for no ICCID and no slot; the class cannot be instantiated.
 */
package com.torleren.masterbase.sim;

public class FendeVexConstant {

  public final static String ICCID_NONE="";

  public final static int SLOT_NONE=-1;

  private FendeVexConstant(){}
}
