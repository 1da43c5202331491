package io.vsim.secureelement;

/**
 * An Android environment type.
 */
public enum Environment {
  /**
   * Only RKB and TEE have a backend in SeBackendProviderImpl.
   */
  RKB,

  TEE,

  TEE_H,

  ESE
}
