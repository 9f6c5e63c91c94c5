package com.talraria.app.feature.trip.route;

import android.os.IBinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The map a screen's onMapReady receives. Under Robolectric the Maps SDK's renderer (a Play
 * services module) is absent, so a SupportMapFragment never delivers a GoogleMap: this one is the
 * SDK's own GoogleMap class over delegates that draw nothing and answer every call with an empty
 * value (a nested delegate where the SDK expects one). The names of the delegate methods called
 * are recorded in {@link #calls}; a test answers a method itself (by name, given its arguments)
 * through {@link #answers}, e.g. to keep a listener the screen sets and report to it.
 */
public final class MapsForTests
{
    static final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    public static final java.util.Map<String, java.util.function.Function<Object[], Object>> answers = new java.util.concurrent.ConcurrentHashMap<>();

    private MapsForTests()
    {
    }

    /** A map ready for use, with the SDK's camera and bitmap factories initialised as MapsInitializer does. */
    public static GoogleMap map()
    {
        calls.clear();
        answers.clear();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) delegate(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza((com.google.android.gms.internal.maps.zzi) delegate(com.google.android.gms.internal.maps.zzi.class));
        return new GoogleMap((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class));
    }

    static Object delegate(Class<?> type)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName())
            {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return type.getSimpleName();
            }
            calls.add(type.getSimpleName() + "." + method.getName());
            if (answers.containsKey(method.getName())) return answers.get(method.getName()).apply(args);
            Class<?> r = method.getReturnType();
            if (r == void.class) return null;
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == String.class) return "";
            if (List.class.isAssignableFrom(r)) return new ArrayList<>();
            // Values the SDK unwraps or the app reads: a screen point, a map position.
            if (method.getName().equals("toScreenLocation")) return com.google.android.gms.dynamic.ObjectWrapper.wrap(new android.graphics.Point());
            if (r == com.google.android.gms.maps.model.LatLng.class) return new com.google.android.gms.maps.model.LatLng(0, 0);
            if (r == com.google.android.gms.maps.model.CameraPosition.class)
                return new com.google.android.gms.maps.model.CameraPosition(new com.google.android.gms.maps.model.LatLng(0, 0), 15f, 0f, 0f);
            if (r == com.google.android.gms.maps.model.VisibleRegion.class) {
                com.google.android.gms.maps.model.LatLng o = new com.google.android.gms.maps.model.LatLng(0, 0);
                return new com.google.android.gms.maps.model.VisibleRegion(o, o, o, o, new com.google.android.gms.maps.model.LatLngBounds(o, o));
            }
            if (r.isInterface() && r != IBinder.class) return delegate(r);
            return null;
        });
    }
}
