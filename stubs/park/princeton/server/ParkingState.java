// Stand-in for the parking backend: the in-memory records of the stand-in server (users, tokens,
// zones, vehicles, cards, wallets, quotes, sessions), their JSON forms as the app's models read
// them, and the loading of the seed data file (seed.json next to this class).
package park.princeton.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ParkingState {
    static final List<String> CARD_BRANDS = List.of("visa", "mastercard", "amex", "discover", "jcb", "unionpay");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Now: the machine's wall clock (Robolectric's clock is not seen here, even by a server started inside a test). */
    static long now() {
        return System.currentTimeMillis();
    }

    static String iso(long millis, String zone) {
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of(zone))
                .truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static String random(String prefix, int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder(prefix);
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    static JsonObject loadSeed() {
        String override = System.getProperty("parking.server.seed");
        try {
            if (override != null) return parse(Files.newInputStream(Paths.get(override)));
            InputStream in = ParkingState.class.getResourceAsStream("seed.json");
            if (in != null) return parse(in);
            Path file = Paths.get("stubs", "park", "princeton", "server", "seed.json");
            return parse(Files.newInputStream(file));
        } catch (IOException e) {
            throw new IllegalStateException("Parking server seed data not found", e);
        }
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // --- records ---

    static final class User {
        long id;
        String phone, email, type, firstName, lastName, locale, pin, password, termsVersion;
        final String accountKey = random("ak_", 12);
        Boolean smsReceipts, smsReminders;
        Long paypalId;
        final Set<String> acceptedDocuments = new HashSet<>();
        final Set<String> usedCodes = new HashSet<>();
    }

    static final class Token {
        String value, kind;
        Long userId;
        long expires;
        boolean revoked;

        boolean valid() {
            return !revoked && (expires == 0 || now() < expires);
        }
    }

    static final class Zone {
        final JsonObject json;
        final long id;
        final String uuid, number, type, timezone;
        final double lat, lng, hourly, convenienceFee, taxRate;
        final Double maxFare;
        final int increment, min, max, capacity, baseOccupied;
        final LocalTime opens, closes;
        final List<Integer> shortcuts = new ArrayList<>();
        final List<String> spaces = new ArrayList<>();
        final List<String> paymentMethods = new ArrayList<>();

        Zone(JsonObject z) {
            json = z;
            id = z.get("id").getAsLong();
            uuid = z.get("uuid").getAsString();
            number = z.get("number").getAsString();
            type = z.get("type").getAsString();
            timezone = z.get("timezone").getAsString();
            JsonObject location = z.getAsJsonObject("location");
            lat = location.get("lat").getAsDouble();
            lng = location.get("lng").getAsDouble();
            JsonObject rate = z.getAsJsonObject("rate");
            hourly = rate.get("hourly").getAsDouble();
            increment = rate.get("increment").getAsInt();
            min = rate.get("min").getAsInt();
            max = rate.get("max").getAsInt();
            maxFare = rate.has("max_fare") ? rate.get("max_fare").getAsDouble() : null;
            convenienceFee = rate.get("convenience_fee").getAsDouble();
            taxRate = rate.has("tax_rate") ? rate.get("tax_rate").getAsDouble() : 0;
            JsonArray hours = rate.getAsJsonArray("hours");
            opens = hours == null ? null : LocalTime.parse(hours.get(0).getAsString());
            closes = hours == null ? null : LocalTime.parse(hours.get(1).getAsString());
            if (rate.has("shortcuts")) rate.getAsJsonArray("shortcuts").forEach(e -> shortcuts.add(e.getAsInt()));
            z.getAsJsonArray("payment_methods").forEach(e -> paymentMethods.add(e.getAsString()));
            if (z.has("spaces")) {
                JsonObject range = z.getAsJsonObject("spaces");
                for (int n = range.get("from").getAsInt(); n <= range.get("to").getAsInt(); n++) spaces.add(String.valueOf(n));
            }
            capacity = z.has("capacity") ? z.get("capacity").getAsInt() : spaces.size();
            baseOccupied = z.has("occupied") ? z.get("occupied").getAsInt() : 0;
        }

        boolean setting(String key, boolean fallback) {
            JsonElement e = json.getAsJsonObject("settings").get(key);
            return e == null ? fallback : e.getAsBoolean();
        }

        /** Whether parking may start at the given time (inside the zone's hours, parking enabled). */
        boolean openAt(long millis) {
            if (!setting("parking_enabled", true)) return false;
            if (opens == null) return true;
            LocalTime t = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of(timezone)).toLocalTime();
            return !t.isBefore(opens) && t.isBefore(closes);
        }

        /** Minutes that may be bought from the given time: the zone's maximum, cut at closing time. */
        long minutesAvailable(long from, long alreadyParkedMinutes) {
            long available = max - alreadyParkedMinutes;
            if (closes != null) {
                ZonedDateTime start = ZonedDateTime.ofInstant(Instant.ofEpochMilli(from), ZoneId.of(timezone));
                ZonedDateTime close = start.with(closes);
                if (closes.equals(LocalTime.of(23, 59))) close = start.toLocalDate().plusDays(1).atStartOfDay(start.getZone());
                available = Math.min(available, ChronoUnit.MINUTES.between(start, close));
            }
            return Math.max(0, available);
        }

        boolean accepts(String method) {
            return paymentMethods.contains(method);
        }

        /** The parking fee for the given minutes: the hourly rate pro rata, capped at the maximum fare. */
        double fee(long minutes) {
            double fee = hourly * minutes / 60.0;
            return money(maxFare == null ? fee : Math.min(fee, maxFare));
        }

        long spaceId(String number) {
            return id * 1000 + spaces.indexOf(number) + 1;
        }
    }

    static final class Vehicle {
        long id, userId, created;
        Long lastUsed;
        String cc, subdivision, name, lpn, nickname;
    }

    static final class Card {
        long id, userId;
        int month, year;
        String number, nickname, bin, tail, type, postalCode;

        boolean expired() {
            ZonedDateTime now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.of("UTC"));
            int fullYear = year < 100 ? 2000 + year : year;
            return fullYear < now.getYear() || (fullYear == now.getYear() && month < now.getMonthValue());
        }
    }

    static final class Offer {
        final JsonObject json;
        final long id;
        final List<String> paymentMethods = new ArrayList<>();

        Offer(JsonObject o) {
            json = o;
            id = o.get("id").getAsLong();
            o.getAsJsonArray("payment_methods").forEach(e -> paymentMethods.add(e.getAsString()));
        }

        double initialValue() {
            return json.getAsJsonObject("initial_charge").get("value").getAsDouble();
        }

        /** The price charged for loading the given value: the matching charge option's fee, else the value itself. */
        double feeFor(double value) {
            for (JsonElement e : json.getAsJsonArray("charge_options")) {
                JsonObject option = e.getAsJsonObject();
                if (Math.abs(option.get("value").getAsDouble() - value) < 0.005) return option.get("fee").getAsDouble();
            }
            return value;
        }
    }

    static final class Wallet {
        long id, userId;
        Offer offer;
        double balance, rechargeAmount;
        boolean autoRecharge;
        Long cardId, paypalId;
        String thirdParty;
        final List<Map<String, Object>> transactions = new ArrayList<>();
    }

    static final class ValidationCode {
        String code;
        Double amount;
        int maxUses, uses;
        final Set<Long> zones = new HashSet<>();
    }

    static final class Quote {
        long id, userId, created, start, end, duration;
        Zone zone;
        Long spaceId, vehicleId, sessionId;
        double fee, convenience, tax, validation;
        String validationCode;
        boolean used, validationOnly;

        double subtotal() {
            return money(fee + convenience + tax);
        }

        double total() {
            return money(Math.max(0, subtotal() - validation));
        }

        /** Paid from a wallet the convenience fee is waived. */
        double walletTotal() {
            return money(Math.max(0, fee + tax - validation));
        }
    }

    static final class Session {
        long id, userId, start, end, purchasedEnd, initialEnd;
        Zone zone;
        Long spaceId, vehicleId, cardId, walletId;
        String payType, thirdParty;
        final List<Map<String, Object>> transactions = new ArrayList<>();
        final List<Map<String, Object>> fees = new ArrayList<>();
        double total;

        boolean active() {
            return end > now();
        }
    }

    static final class QuickPark {
        String id;
        long userId, duration, created;
        Zone zone;
        Long vehicleId, spaceId, sessionId;
    }
}
