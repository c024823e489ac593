/*
 * Stand-in for the Google Maps SDK's map (play-services-maps), whose SupportMapFragment needs the
 * Play services app that this machine lacks: under Robolectric the served fragment shows "won't run
 * without Google Play services" and its map never becomes ready. These Robolectric shadows
 * (registered with @Config(shadows = {MapStandIn.Fragment.class, MapStandIn.Map.class,
 * MapStandIn.Pin.class, MapStandIn.Camera.class})) give the served classes a plain map instead:
 * getMapAsync hands over a map that keeps its markers and camera, moving the camera settles it
 * (the idle listener is told), and tap(LatLng) is a user's tap on the map. Only the members
 * maps.SelectAddressFromMapActivity and maps.SprayersMapActivity call are answered (for the latter
 * also MapStandIn.Icons: pin bitmaps become descriptors without Play services).
 */
package com.mividor.sprayer.stub.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import android.graphics.Bitmap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * The shadows hold marker and camera state in plain fields, and static weak maps tie each
 * factory-made CameraUpdate, BitmapDescriptor or fragment to its data, so these objects behave
 * like the real ones only for the calls shadowed here.
 */
public final class MapStandIn {
    private MapStandIn() {
    }

    /** Where the camera goes for each update the factory made; a null zoom keeps the current one. */
    private static final class Move {
        final LatLng target;
        final Float zoom;

        Move(LatLng target, Float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }

    private static final java.util.Map<CameraUpdate, Move> UPDATES = Collections.synchronizedMap(new WeakHashMap<>());
    /** The map each fragment hands out. */
    private static final java.util.Map<SupportMapFragment, GoogleMap> MAPS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The map of this fragment, once it was asked for. */
    public static GoogleMap mapOf(SupportMapFragment fragment) {
        return MAPS.get(fragment);
    }

    /** The served classes check their Play services delegate for null; this one is never called. */
    @SuppressWarnings("unchecked")
    private static <T> T create(Class<T> type) {
        try {
            Constructor<?> c = null;
            // The served constructor takes the delegate (Robolectric may add others beside it).
            for (Constructor<?> k : type.getDeclaredConstructors()) {
                if (k.getParameterCount() == 1 && k.getParameterTypes()[0].isInterface()) c = k;
            }
            if (c == null) throw new IllegalStateException("No delegate constructor in " + type);
            c.setAccessible(true);
            Class<?> delegate = c.getParameterTypes()[0];
            Object none = Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[] {delegate}, (proxy, method, args) -> {
                throw new UnsupportedOperationException(method.getName());
            });
            return (T) c.newInstance(none);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(SupportMapFragment.class)
    public static class Fragment {
        @Implementation
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @RealObject
        private SupportMapFragment self;

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            GoogleMap map = MAPS.computeIfAbsent(self, f -> create(GoogleMap.class));
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }

    @Implements(GoogleMap.class)
    public static class Map {
        private final List<Marker> markers = new ArrayList<>();
        private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
        private GoogleMap.OnMapClickListener clickListener;
        private GoogleMap.OnCameraIdleListener idleListener;
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            // Only the position, title, snippet and icon are kept. Other MarkerOptions such as
            // anchor, alpha or visibility are dropped, whereas the real marker keeps them.
            Marker marker = create(Marker.class);
            Pin pin = Shadow.extract(marker);
            pin.position = options.getPosition();
            pin.title = options.getTitle();
            pin.snippet = options.getSnippet();
            pin.icon = options.getIcon();
            markers.add(marker);
            return marker;
        }

        @Implementation
        protected void moveCamera(CameraUpdate update) {
            Move to = UPDATES.get(update);
            // Only updates made by the factory methods shadowed in Camera are known here. Any
            // other CameraUpdate throws, whereas the real map accepts every update the SDK factory
            // makes.
            if (to == null) throw new IllegalArgumentException("Unknown camera update");
            camera = new CameraPosition(to.target, to.zoom == null ? camera.zoom : to.zoom, camera.tilt, camera.bearing);
            if (idleListener != null) idleListener.onCameraIdle();
        }

        @Implementation
        protected CameraPosition getCameraPosition() {
            return camera;
        }

        /** No screen projection here: the visible region is unknown. */
        @Implementation
        protected Projection getProjection() {
            // Unlike the real GoogleMap, which always returns a Projection, this stub returns
            // null.
            return null;
        }

        @Implementation
        protected void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
            clickListener = listener;
        }

        @Implementation
        protected void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
            idleListener = listener;
        }

        @Implementation
        protected void clear() {
            markers.clear();
        }

        /** Info windows are never drawn here; the adapter is kept for a test to ask. */
        @Implementation
        protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
            infoWindowAdapter = adapter;
        }

        public GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
            return infoWindowAdapter;
        }

        public List<Marker> getMarkers() {
            return new ArrayList<>(markers);
        }

        /** A user's tap on the map at this point. */
        public void tap(LatLng point) {
            if (clickListener != null) clickListener.onMapClick(point);
        }
    }

    @Implements(Marker.class)
    public static class Pin {
        private LatLng position;
        private String title;
        private String snippet;
        private BitmapDescriptor icon;

        @RealObject
        private Marker self;

        /** The served equals asks the Play services delegate; a pin is only itself. */
        @Implementation
        public boolean equals(Object other) {
            return other == self;
        }

        @Implementation
        public int hashCode() {
            return System.identityHashCode(self);
        }

        @Implementation
        protected String getSnippet() {
            return snippet;
        }

        @Implementation
        protected void setIcon(BitmapDescriptor descriptor) {
            icon = descriptor;
        }

        public BitmapDescriptor getIcon() {
            return icon;
        }

        @Implementation
        protected boolean isInfoWindowShown() {
            // This is always false here, whereas the real marker returns true while its info
            // window is open.
            return false;
        }

        @Implementation
        protected LatLng getPosition() {
            return position;
        }

        @Implementation
        protected void setPosition(LatLng latLng) {
            position = latLng;
        }

        @Implementation
        protected String getTitle() {
            return title;
        }

        @Implementation
        protected void setTitle(String text) {
            title = text;
        }
    }

    @Implements(CameraUpdateFactory.class)
    public static class Camera {
        private static CameraUpdate to(LatLng target, Float zoom) {
            CameraUpdate update = create(CameraUpdate.class);
            UPDATES.put(update, new Move(target, zoom));
            return update;
        }

        @Implementation
        protected static CameraUpdate newLatLng(LatLng latLng) {
            return to(latLng, null);
        }

        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
            return to(latLng, zoom);
        }

        @Implementation
        protected static CameraUpdate newCameraPosition(CameraPosition position) {
            return to(position.target, position.zoom);
        }

        /** Centres the bounds; with no screen size here the zoom stays as it is. */
        @Implementation
        protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
            // The padding is ignored as well, whereas the real factory fits the bounds inside it.
            return to(bounds.getCenter(), null);
        }
    }

    /** Bitmap descriptors for pin icons; each one remembers its bitmap. */
    @Implements(BitmapDescriptorFactory.class)
    public static class Icons {
        private static final java.util.Map<BitmapDescriptor, Bitmap> BITMAPS = Collections.synchronizedMap(new WeakHashMap<>());

        @Implementation
        protected static BitmapDescriptor fromBitmap(Bitmap image) {
            BitmapDescriptor descriptor = create(BitmapDescriptor.class);
            BITMAPS.put(descriptor, image);
            return descriptor;
        }

        public static Bitmap bitmapOf(BitmapDescriptor descriptor) {
            return BITMAPS.get(descriptor);
        }
    }
}
