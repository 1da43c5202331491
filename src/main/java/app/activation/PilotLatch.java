/*
 * Shared latch that enablePilotProfile replaces before each pilot enable, then awaits.
 */
package app.activation;

import java.util.concurrent.CountDownLatch;

public class PilotLatch {

  public static CountDownLatch latch = new CountDownLatch(1);
}
