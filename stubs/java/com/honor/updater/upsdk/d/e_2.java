package com.honor.updater.upsdk.d;

/**
 * Stand-in for the Honor updater SDK's request entity, as far as its callers read it: the code of
 * the request it stands for.
 */
public interface e_2 {
    int E();
}
