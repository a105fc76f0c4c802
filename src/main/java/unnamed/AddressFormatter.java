/*
 * Turns a location into text for the alert through the platform Geocoder. lookup fetches at most
 * one address, and formatName, formatCity and formatRegion each call it separately, so asking for
 * all three makes three lookups.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The parts of a location's address that the alert names: the address line (or the coordinates
 * when the geocoder finds none), the city and the region.
 */
public class AddressFormatter {

    public static Address lookup(Context context, Location location) {
        // No geocoder on the device, a network failure and out-of-range coordinates all give null,
        // which each formatter turns into its fallback.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String formatName(Context context, Location location) {
        Address address = lookup(context, location);
        if (address != null && address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        // Locale.US keeps a decimal point in every locale, with five places, e.g. "1.23457,
        // -0.50000".
        return String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
    }

    public static String formatCity(Context context, Location location) {
        Address address = lookup(context, location);
        return address == null || address.getLocality() == null ? "" : address.getLocality();
    }

    public static String formatRegion(Context context, Location location) {
        Address address = lookup(context, location);
        return address == null || address.getAdminArea() == null ? "" : address.getAdminArea();
    }
}
