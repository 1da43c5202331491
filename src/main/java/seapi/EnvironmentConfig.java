package seapi;

import io.vsim.secureelement.Environment;

/**
 * The secure element environment that REFERENCE secrets resolve to. RKB unless set otherwise.
 */
public class EnvironmentConfig {
  public static volatile Environment environment = Environment.RKB;
}
