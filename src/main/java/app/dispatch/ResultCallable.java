/*
 * Wraps one of four lookups as a Callable, chosen by kind, with primary and secondary holding that
 * lookup's inputs. Kind 0 reports whether a query's first value is nonzero. Kinds 1 and 2 call Z()
 * on the service's holder and then read from it. The default returns the app instance id only when
 * analytics storage consent allows it. finalize releases the statement that kind 0 holds.
 */
package app.dispatch;

import android.database.Cursor;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzo;

import java.util.concurrent.Callable;

import y5.r0_2;
import y5.w1_2;
import y5.y0_2;
import y5.z0_2;

public final class ResultCallable implements Callable {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public ResultCallable(int i, Object o1, Object o2) {
        this.kind = i;
        this.primary = o1;
        this.secondary = o2;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                WorkQueries queries = (WorkQueries) this.primary;
                Cursor cursor = queries.a.m((I0.s_2) this.secondary, null);
                try {
                    // No rows, or a 0 in the first column, gives FALSE. The cursor is closed
                    // either way, while the statement stays open until finalize.
                    if (cursor.moveToFirst()) {
                        if (cursor.getInt(0) == 0) {
                            return Boolean.FALSE;
                        }
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                } finally {
                    cursor.close();
                }
            }
            case 1: {
                r0_2 service = (r0_2) this.primary;
                service.a.Z();
                return new zzaj(service.a.b(((zzo) this.secondary).a));
            }
            case 2: {
                r0_2 service = (r0_2) this.primary;
                service.a.Z();
                y5.g_2 store = service.a.c;
                w1_2.v(store);
                return store.C0((String) this.secondary);
            }
            default: {
                String str;
                zzo appInfo = (zzo) this.secondary;
                String appId = appInfo.a;
                Preconditions.checkNotNull(appId);
                w1_2 host = (w1_2) this.primary;
                z0_2 consent = host.E(appId);
                y0_2 consentType = y0_2.ANALYTICS_STORAGE;
                // Both the stored consent for the app and the consent built from the app info's J
                // value must grant analytics storage; otherwise it logs and returns null.
                if (!consent.i(consentType) || !z0_2.d(100, appInfo.J).i(consentType)) {
                    host.zzj().C.a("Analytics storage consent denied. Returning null app instance id");
                    str = null;
                } else {
                    str = host.g(appInfo).g();
                }
                return str;
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 0 holds a statement, which is released here when the callable is finalized;
        // other kinds run the default finalizer.
        switch (this.kind) {
            case 0:
                ((I0.s_2) this.secondary).i();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
