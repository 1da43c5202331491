/*
 * Holds one unused-app-restrictions backport callback, which is set at construction and exposed as
 * a public mutable field. The constructor is restricted to library use.
 */
package app.compat;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;

public class BackportCallbackHolder {

    public IUnusedAppRestrictionsBackportCallback callback;

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public BackportCallbackHolder(@NonNull final IUnusedAppRestrictionsBackportCallback callback) {
        this.callback = callback;
    }
}
