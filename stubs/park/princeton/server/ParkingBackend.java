// Stand-in for the parking backend: the endpoints of the stand-in server. Tokens, login codes,
// users and PINs, documents, jurisdictions, zones, spaces, rates, quotes, sessions, quick parks,
// vehicles, cards, payment tokens, PayPal links and wallets, kept in memory and seeded from
// seed.json. Errors are ParkingServer.ApiError, answered as {"message": ...}.
package park.princeton.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import park.princeton.server.ParkingServer.ApiError;
import park.princeton.server.ParkingServer.Html;
import park.princeton.server.ParkingServer.Paged;
import park.princeton.server.ParkingServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Serves the parking API from memory, so every user, token, card, wallet, quote and session held
 * in the maps below is lost when the process ends. Nothing reaches a payment processor, SMS
 * gateway or mail server. Card, PayPal and Google Pay charges, sent login codes and e-mailed
 * receipts are only written to the server log, where a real backend would carry them out.
 */
final class ParkingBackend extends ParkingState {
    private static final long TOKEN_TTL = Long.getLong("parking.server.tokenTtl", 3600L);
    private static final long PCI_TTL = 900L;
    private static final long CODE_TTL_MS = 10 * 60_000L;
    private static final long QUOTE_TTL_MS = 15 * 60_000L;
    private static final String CURRENCY = "USD";
    private static final String ACCOUNT_ERROR = "Failed to retrieve account information for parker";

    String baseUrl;
    String locale;

    private final JsonObject seed;
    private final Map<Long, Zone> zones = new LinkedHashMap<>();
    private final Map<Long, Offer> offersById = new LinkedHashMap<>();
    private final List<ValidationCode> codes = new ArrayList<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String[]> loginCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> tempTokens = new HashMap<>();
    private final Map<String, Long> payPalRequests = new HashMap<>();
    private final Map<String, Long> paymentTokens = new HashMap<>();
    private final Map<Long, Vehicle> vehicles = new LinkedHashMap<>();
    private final Map<Long, Card> cards = new LinkedHashMap<>();
    private final Map<Long, Wallet> wallets = new LinkedHashMap<>();
    private final Map<Long, Quote> quotes = new HashMap<>();
    private final Map<Long, Session> sessions = new LinkedHashMap<>();
    private final Map<String, QuickPark> quickParks = new LinkedHashMap<>();
    private long nextUser = 1001, nextVehicle = 1, nextCard = 1, nextWallet = 1, nextQuote = 5001,
            nextSession = 9001, nextTransaction = 1, nextPayPal = 7001;

    ParkingBackend(JsonObject seed) {
        this.seed = seed;
        seed.getAsJsonArray("zones").forEach(e -> {
            Zone zone = new Zone(e.getAsJsonObject());
            zones.put(zone.id, zone);
        });
        seed.getAsJsonArray("offers").forEach(e -> {
            Offer offer = new Offer(e.getAsJsonObject());
            offersById.put(offer.id, offer);
        });
        seed.getAsJsonArray("validation_codes").forEach(e -> {
            JsonObject c = e.getAsJsonObject();
            ValidationCode code = new ValidationCode();
            code.code = c.get("code").getAsString();
            code.amount = c.get("amount").isJsonNull() ? null : c.get("amount").getAsDouble();
            code.maxUses = c.get("max_uses").getAsInt();
            c.getAsJsonArray("zones").forEach(z -> code.zones.add(z.getAsLong()));
            codes.add(code);
        });
    }

    // --- request helpers ---

    private static ApiError error(int status, String message) {
        return new ApiError(status, message);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Long lng(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw error(400, "Bad Request");
        }
    }

    private static Double dbl(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw error(400, "Bad Request");
        }
    }

    private static JsonObject child(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static Paged page(List<?> all, Req r) {
        Long offset = lng(r.query.get("offset"));
        Long limit = lng(r.query.get("limit"));
        int from = (int) Math.min(all.size(), offset == null ? 0 : Math.max(0, offset));
        int to = limit == null ? all.size() : (int) Math.min(all.size(), from + Math.max(0, limit));
        return new Paged(new ArrayList<>(all.subList(from, to)), all.size());
    }

    private Token tokenOf(Req r) {
        String bearer = r.bearer();
        Token token = bearer == null ? null : tokens.get(bearer);
        if (token == null || !token.valid()) throw error(401, "Unauthorized");
        return token;
    }

    /** The signed-in user: an id or access token issued to a user. */
    private User user(Req r) {
        Token token = tokenOf(r);
        User user = token.userId == null ? null : users.get(token.userId);
        if (user == null || !(token.kind.equals("id") || token.kind.equals("access"))) throw error(401, "Unauthorized");
        if (locale != null) user.locale = locale;
        return user;
    }

    /** The auth-code calls carry the client-credentials access token (or a user's). */
    private void client(Req r) {
        Token token = tokenOf(r);
        if (token.kind.equals("refresh") || token.kind.equals("pci")) throw error(401, "Unauthorized");
    }

    private Token issue(String kind, Long userId, long ttlSeconds) {
        Token token = new Token();
        token.value = random(kind + "_", 16);
        token.kind = kind;
        token.userId = userId;
        token.expires = ttlSeconds == 0 ? 0 : now() + ttlSeconds * 1000;
        tokens.put(token.value, token);
        return token;
    }

    void revoke(String value) {
        Token token = tokens.get(value);
        if (token != null) token.revoked = true;
    }

    // --- identity ---

    Object token(Req r) {
        Map<String, String> f = r.form;
        String clientId = System.getProperty("parking.server.clientId");
        String secret = System.getProperty("parking.server.clientSecret");
        if (isBlank(f.get("client_id")) || isBlank(f.get("client_secret"))
                || (clientId != null && !clientId.equals(f.get("client_id")))
                || (secret != null && !secret.equals(f.get("client_secret")))) {
            throw error(401, "invalid_client");
        }
        String grant = String.valueOf(f.get("grant_type"));
        String scope = f.getOrDefault("scope", "mobile:parking offline_access");
        switch (grant) {
            case "client_credentials":
                return obj("access_token", issue("client", null, TOKEN_TTL).value, "token_type", "Bearer",
                        "expires_in", TOKEN_TTL, "scope", scope);
            case "password": {
                Long id = lng(f.get("username"));
                User user = id == null ? null : users.get(id);
                if (user == null || !user.password.equals(f.get("password"))) throw error(400, "invalid_grant");
                return userTokens(user.id, issue("refresh", user.id, 0).value, scope);
            }
            case "refresh_token": {
                Token refresh = tokens.get(String.valueOf(f.get("refresh_token")));
                if (refresh == null || !refresh.kind.equals("refresh") || !refresh.valid()
                        || !users.containsKey(refresh.userId)) {
                    throw error(400, "invalid_grant");
                }
                return userTokens(refresh.userId, refresh.value, scope);
            }
            default:
                throw error(400, "unsupported_grant_type");
        }
    }

    private Map<String, Object> userTokens(long userId, String refresh, String scope) {
        return obj("access_token", issue("access", userId, TOKEN_TTL).value, "refresh_token", refresh,
                "id_token", issue("id", userId, TOKEN_TTL).value, "token_type", "Bearer",
                "expires_in", TOKEN_TTL, "scope", scope);
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    // --- login codes, PINs, users ---

    /** Phone numbers are keyed by their digits with a leading "+", email addresses in lower case. */
    static String loginKey(String phone, String email) {
        if (!isBlank(email)) return email.trim().toLowerCase();
        if (!isBlank(phone)) return "+" + phone.replaceAll("[^0-9]", "");
        return null;
    }

    String lastCode(String phoneOrEmail) {
        synchronized (this) {
            if (phoneOrEmail == null) return null;
            return lastCodes.get(phoneOrEmail.contains("@") ? loginKey(null, phoneOrEmail) : loginKey(phoneOrEmail, null));
        }
    }

    /** How many documents the user with this phone number or e-mail address has accepted. */
    int acceptedCount(String phoneOrEmail) {
        synchronized (this) {
            User user = userByKey(phoneOrEmail.contains("@") ? loginKey(null, phoneOrEmail) : loginKey(phoneOrEmail, null));
            return user == null ? 0 : user.acceptedDocuments.size();
        }
    }

    private String key(JsonObject body) {
        String key = loginKey(str(body, "phone"), str(body, "email"));
        if (key == null) throw error(400, "Arguments Missing");
        return key;
    }

    private User userByKey(String key) {
        for (User u : users.values()) {
            if (key.equals(u.email == null ? null : u.email.toLowerCase()) || key.equals(loginKey(u.phone, null))) return u;
        }
        return null;
    }

    Object requestCode(Req r) {
        client(r);
        String key = key(r.body);
        if (key.startsWith("+") ? key.length() < 9 || key.length() > 16 : !key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw error(400, key.startsWith("+") ? "Invalid phone number" : "Invalid email address");
        }
        String code = digits(6);
        loginCodes.put(key, new String[]{code, String.valueOf(now() + CODE_TTL_MS)});
        lastCodes.put(key, code);
        boolean voice = "true".equals(str(r.body, "use_voice"));
        String channel = key.contains("@") ? "email" : voice ? "voice call" : "SMS";
        // A real login service delivers the code by the channel named here, but this one only
        // writes it to the server log. Callers read it back through lastCode.
        ParkingServer.log("login code by " + channel + " for " + key + ": " + code);
        return null;
    }

    Object confirmCode(Req r) {
        client(r);
        String key = key(r.body);
        String[] sent = loginCodes.get(key);
        if (sent == null || !sent[0].equals(str(r.body, "code")) || now() > Long.parseLong(sent[1])) {
            throw error(400, "Invalid code");
        }
        loginCodes.remove(key);
        String temp = random("tmp_", 12);
        tempTokens.put(temp, key);
        return obj("user_exists", userByKey(key) != null, "token", temp);
    }

    private static boolean validPin(String pin) {
        return pin != null && pin.matches("[0-9]{4,8}");
    }

    Object verifyPin(Req r) {
        client(r);
        String temp = str(r.body, "token");
        // The legacy auto-login sends an empty email with the temporary password: the password names the account.
        String key = loginKey(str(r.body, "phone"), str(r.body, "email"));
        if (key == null && temp == null) throw error(400, "Arguments Missing");
        if (key == null) key = tempTokens.get(temp);
        if (key == null || (temp != null && !key.equals(tempTokens.get(temp)))) throw error(422, ACCOUNT_ERROR);
        User user = userByKey(key);
        if (user == null) throw error(422, ACCOUNT_ERROR);
        if (user.pin == null || !user.pin.equals(str(r.body, "pin"))) throw error(400, "Invalid PIN");
        user.password = random("pw_", 12);
        return obj("user_id", user.id, "password", user.password);
    }

    Object resetPin(Req r) {
        client(r);
        String key = tempTokens.get(String.valueOf(str(r.body, "token")));
        if (key == null) throw error(422, ACCOUNT_ERROR);
        User user = userByKey(key);
        if (user == null) throw error(409, "Cannot reset PIN");
        String pin = str(r.body, "pin");
        if (!validPin(pin)) throw error(400, "Invalid PIN");
        user.pin = pin;
        return null;
    }

    Object createUser(Req r) {
        client(r);
        String key = key(r.body);
        if (!key.equals(tempTokens.get(String.valueOf(str(r.body, "token"))))) throw error(422, ACCOUNT_ERROR);
        if (userByKey(key) != null) throw error(409, "User Already Exists");
        String pin = str(r.body, "pin");
        if (!validPin(pin)) throw error(400, "Invalid PIN");
        User user = new User();
        user.id = nextUser++;
        if (key.contains("@")) {
            user.email = key;
            user.type = "email";
        } else {
            user.phone = key;
            user.type = "phone";
        }
        user.pin = pin;
        user.password = random("pw_", 12);
        user.locale = locale;
        users.put(user.id, user);
        ParkingServer.log("created user " + user.id + " for " + key);
        return obj("user_id", user.id, "password", user.password);
    }

    private Map<String, Object> settingsJson(User u) {
        return obj("sms_receipts_enabled", u.smsReceipts, "sms_reminders_enabled", u.smsReminders);
    }

    private Map<String, Object> userJson(User u) {
        return obj("id", u.id, "phone", u.phone, "email", u.email, "locale", u.locale, "type", u.type,
                "has_pin", u.pin != null, "first_name", u.firstName, "last_name", u.lastName, "is_verified", true,
                "user_settings", settingsJson(u), "paypal_id", u.paypalId);
    }

    Object getUser(Req r) {
        return userJson(user(r));
    }

    Object updateUser(Req r) {
        User user = user(r);
        JsonObject b = r.body;
        String email = str(b, "email"), phone = str(b, "phone");
        for (User other : users.values()) {
            if (other == user) continue;
            if (!isBlank(email) && email.equalsIgnoreCase(other.email)) throw error(409, "Email Already In Use");
            if (!isBlank(phone) && loginKey(phone, null).equals(loginKey(other.phone, null))) throw error(409, "Phone Already In Use");
        }
        // An empty e-mail or phone (the profile and SMS screens send "" for a field left empty) clears it.
        if (!isBlank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(400, "Invalid email address");
        if (b.has("first_name") && !b.get("first_name").isJsonNull()) user.firstName = str(b, "first_name");
        if (b.has("last_name") && !b.get("last_name").isJsonNull()) user.lastName = str(b, "last_name");
        if (email != null) user.email = isBlank(email) ? null : email;
        if (phone != null) user.phone = loginKey(phone, null);
        if (str(b, "terms_version") != null) user.termsVersion = str(b, "terms_version");
        JsonObject settings = child(b, "user_settings");
        if (settings != null) {
            if (str(settings, "sms_receipts_enabled") != null) user.smsReceipts = settings.get("sms_receipts_enabled").getAsBoolean();
            if (str(settings, "sms_reminders_enabled") != null) user.smsReminders = settings.get("sms_reminders_enabled").getAsBoolean();
        }
        return obj("first_name", user.firstName, "last_name", user.lastName, "phone", user.phone, "email", user.email,
                "terms_version", user.termsVersion, "user_settings", settingsJson(user));
    }

    Object deactivateUser(Req r) {
        User user = user(r);
        users.remove(user.id);
        tokens.values().removeIf(t -> Long.valueOf(user.id).equals(t.userId));
        vehicles.values().removeIf(v -> v.userId == user.id);
        cards.values().removeIf(c -> c.userId == user.id);
        wallets.values().removeIf(w -> w.userId == user.id);
        quickParks.values().removeIf(q -> q.userId == user.id);
        ParkingServer.log("deactivated user " + user.id);
        return null;
    }

    // --- documents, jurisdictions ---

    private List<Map<String, Object>> documentList(User unacceptedBy) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (unacceptedBy != null && unacceptedBy.acceptedDocuments.contains(str(d, "id"))) continue;
            list.add(obj("environment", str(d, "environment"), "source", str(d, "source"), "type", str(d, "type"),
                    "id", str(d, "id"), "major", d.get("major").getAsLong(), "minor", d.get("minor").getAsLong(),
                    "content", str(d, "content"), "title", str(d, "title")));
        }
        return list;
    }

    void publishDocument(String id, String type, String title, String content) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("type", type);
        d.addProperty("title", title);
        d.addProperty("environment", "production");
        d.addProperty("source", id + ".html");
        d.addProperty("major", 1);
        d.addProperty("minor", 0);
        d.addProperty("content", content);
        seed.getAsJsonArray("documents").add(d);
    }

    Object documents(Req r) {
        return documentList(null);
    }

    Object unacceptedDocuments(Req r) {
        return documentList(user(r));
    }

    Object acceptDocuments(Req r) {
        User user = user(r);
        List<String> known = documentList(null).stream().map(d -> (String) d.get("id")).collect(Collectors.toList());
        List<String> accepted = new ArrayList<>();
        JsonElement ids = r.body.get("documentIds");
        if (ids == null || !ids.isJsonArray()) throw error(400, "Arguments Missing");
        for (JsonElement id : ids.getAsJsonArray()) {
            if (!known.contains(id.getAsString())) throw error(400, "Bad Request");
            accepted.add(id.getAsString());
        }
        user.acceptedDocuments.addAll(accepted);
        return accepted;
    }

    Object jurisdictions(Req r) {
        return seed.getAsJsonArray("jurisdictions");
    }

    // --- zones and spaces ---

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Zone zone(long id) {
        Zone zone = zones.get(id);
        if (zone == null) throw error(404, "Not found");
        return zone;
    }

    private long occupied(Zone zone) {
        long active = sessions.values().stream().filter(s -> s.zone == zone && s.active()).count();
        return Math.min(zone.capacity, zone.baseOccupied + active);
    }

    private boolean spaceTaken(Zone zone, long spaceId) {
        return sessions.values().stream().anyMatch(s -> s.zone == zone && s.active() && Long.valueOf(spaceId).equals(s.spaceId));
    }

    private Map<String, Object> zoneJson(Zone zone, Double meters, boolean nearby) {
        Map<String, Object> z = new LinkedHashMap<>();
        for (String key : new String[]{"id", "uuid", "info", "type", "name", "number", "notifications", "operator_name",
                "phone_number", "payment_methods", "timezone", "location", "settings"}) {
            z.put(key, zone.json.get(key));
        }
        long occupied = occupied(zone);
        double free = zone.capacity == 0 ? 0 : (zone.capacity - occupied) / (double) zone.capacity;
        boolean open = zone.openAt(now());
        z.put("nearby", nearby);
        z.put("occupancy", obj("open", open, "spaces_occupied", occupied, "spaces_total", zone.capacity,
                "status", free >= 0.5 ? "high" : free >= 0.15 ? "medium" : "low"));
        z.put("is_open", open);
        z.put("distance", meters == null ? 0 : Math.round(meters));
        return z;
    }

    Object zones(Req r) {
        Double lat = dbl(r.query.get("lat")), lng = dbl(r.query.get("lng"));
        String number = r.query.get("number");
        if (lat == null || lng == null) throw error(400, "Arguments Missing");
        Long radius = lng(r.query.get("distance"));
        double limit = radius == null ? 8000 : radius;
        List<Map<String, Object>> found = zones.values().stream()
                .filter(z -> number == null ? distance(lat, lng, z.lat, z.lng) <= limit : z.number.equalsIgnoreCase(number.trim()))
                .sorted(Comparator.comparingDouble(z -> distance(lat, lng, z.lat, z.lng)))
                .map(z -> {
                    double meters = distance(lat, lng, z.lat, z.lng);
                    return zoneJson(z, meters, meters <= limit);
                })
                .collect(Collectors.toList());
        return page(found, r);
    }

    Object zone(Req r) {
        return zoneJson(zone(r.id(0)), null, false);
    }

    private Map<String, Object> spaceJson(Zone zone, String number) {
        long id = zone.spaceId(number);
        return obj("id", id, "number", number, "zone_id", zone.id,
                "is_open", zone.openAt(now()) && !spaceTaken(zone, id), "notifications", new ArrayList<>());
    }

    private Map<String, Object> spaceJson(Long spaceId) {
        if (spaceId == null) return null;
        Zone zone = zones.get(spaceId / 1000);
        int index = (int) (spaceId % 1000) - 1;
        return zone == null || index < 0 || index >= zone.spaces.size() ? null : spaceJson(zone, zone.spaces.get(index));
    }

    Object spaces(Req r) {
        Zone zone = zone(r.id(0));
        return page(zone.spaces.stream().map(n -> spaceJson(zone, n)).collect(Collectors.toList()), r);
    }

    Object space(Req r) {
        Zone zone = zone(r.id(0));
        String number = r.param(1).trim();
        for (String n : zone.spaces) if (n.equalsIgnoreCase(number)) return spaceJson(zone, n);
        throw error(404, "Not found");
    }

    private Long checkSpace(Zone zone, Long spaceId) {
        if (spaceId == null) return null;
        if (spaceId / 1000 != zone.id || spaceJson(spaceId) == null) throw error(404, "Not found");
        return spaceId;
    }

    // --- rates ---

    private Map<String, Object> rateJson(Zone zone, long start, long parkedMinutes, boolean extension) {
        long available = zone.openAt(start) ? zone.minutesAvailable(start, parkedMinutes) : 0;
        long min = extension ? zone.increment : zone.min;
        Map<String, Object> rate = obj("currency", CURRENCY, "timezone", zone.timezone, "created_at", iso(start, zone.timezone),
                "min_duration", min, "max_duration", Math.max(available, 0));
        if (available < min) {
            rate.put("is_open", false);
            rate.put("block_chains", new ArrayList<>());
            rate.put("shortcuts", new ArrayList<>());
            return rate;
        }
        double perIncrement = money(zone.hourly * zone.increment / 60.0);
        Map<String, Object> block = obj("name", "standard", "label", String.format("$%.2f/hr", zone.hourly),
                "increment", zone.increment, "type", "variable", "parking_fee", perIncrement, "default_duration", min,
                "start_time", iso(start, zone.timezone), "end_time", iso(start + available * 60_000, zone.timezone));
        List<Map<String, Object>> shortcuts = new ArrayList<>();
        for (int minutes : zone.shortcuts) {
            if (minutes > available || minutes < min) continue;
            String label = minutes % 60 == 0 ? (minutes / 60) + (minutes == 60 ? " hr" : " hrs") : minutes + " min";
            shortcuts.add(obj("description", "Park for " + label, "label", label, "name", "shortcut_" + minutes,
                    "duration", minutes, "parking_fee", zone.fee(minutes), "source", "zone"));
        }
        rate.put("is_open", true);
        rate.put("block_chains", List.of(obj("max_fare", zone.maxFare, "type", "standard", "blocks", List.of(block))));
        rate.put("shortcuts", shortcuts);
        return rate;
    }

    private Map<String, Object> sessionRate(Req r, Long sessionId) {
        Session session = session(user(r), sessionId);
        if (!session.active()) throw error(400, "Invalid Session");
        return rateJson(session.zone, session.purchasedEnd, (session.purchasedEnd - session.start) / 60_000, true);
    }

    Object legacyRate(Req r) {
        Long sessionId = lng(r.query.get("session_id"));
        if (sessionId != null) return sessionRate(r, sessionId);
        Long zoneId = lng(r.query.get("zone_id"));
        if (zoneId == null) throw error(400, "Arguments Missing");
        Zone zone = zone(zoneId);
        Long spaceId = lng(r.query.get("space_id")), vehicleId = lng(r.query.get("vehicle_id"));
        if (zone.type.equals("space") && spaceId == null) {
            throw error(400, vehicleId != null ? "Zone Is Not Vehicle Based" : "Arguments Missing");
        }
        checkSpace(zone, spaceId);
        if (vehicleId != null && !vehicles.containsKey(vehicleId)) throw error(400, "Invalid Vehicle");
        return rateJson(zone, now(), 0, false);
    }

    Object rate(Req r) {
        Long sessionId = lng(r.query.get("internal_session_id"));
        if (sessionId != null) return sessionRate(r, sessionId);
        String zoneKey = r.query.get("zone_id");
        if (zoneKey == null) throw error(400, "Arguments Missing");
        Zone zone = zones.values().stream().filter(z -> z.uuid.equals(zoneKey) || String.valueOf(z.id).equals(zoneKey))
                .findFirst().orElseThrow(() -> error(404, "Not found"));
        String spaceNumber = r.query.get("space_number");
        if (spaceNumber != null && zone.spaces.stream().noneMatch(n -> n.equalsIgnoreCase(spaceNumber.trim()))) {
            throw error(404, "Not found");
        }
        if (zone.type.equals("space") && spaceNumber == null) {
            throw error(400, r.query.get("vehicle_plate") != null ? "Zone Is Not Vehicle Based" : "Arguments Missing");
        }
        return rateJson(zone, now(), 0, false);
    }

    // --- quotes ---

    private ValidationCode checkCode(User user, Zone zone, String code) {
        List<ValidationCode> zoneCodes = codes.stream().filter(c -> c.zones.contains(zone.id)).collect(Collectors.toList());
        if (zoneCodes.isEmpty()) throw error(400, "Validation Not Enabled");
        ValidationCode found = zoneCodes.stream().filter(c -> c.code.equalsIgnoreCase(code.trim())).findFirst()
                .orElseThrow(() -> error(400, "Invalid code"));
        if (user.usedCodes.contains(found.code)) throw error(400, "The code is already submitted by a user");
        if (found.uses >= found.maxUses) throw error(400, "Validation Code Has Already Been Used");
        return found;
    }

    private void useCode(User user, String code) {
        if (code == null) return;
        for (ValidationCode c : codes) {
            if (c.code.equals(code)) {
                c.uses++;
                user.usedCodes.add(c.code);
            }
        }
    }

    private Quote newQuote(User user, Zone zone) {
        Quote q = new Quote();
        q.id = nextQuote++;
        q.userId = user.id;
        q.zone = zone;
        q.created = now();
        quotes.put(q.id, q);
        return q;
    }

    private void price(Quote q, double alreadyPaidFee) {
        double fee = q.zone.fee(q.duration);
        if (q.zone.maxFare != null) fee = Math.max(0, Math.min(fee, q.zone.maxFare - alreadyPaidFee));
        q.fee = money(fee);
        q.convenience = q.zone.convenienceFee;
        q.tax = money(q.fee * q.zone.taxRate);
    }

    Object quote(Req r) {
        User user = user(r);
        JsonObject b = r.body;
        Long sessionId = lng(str(b, "session_id"));
        String code = str(b, "validation_code");
        if (code != null) {
            if (sessionId == null) throw error(400, "Arguments Missing");
            Session session = session(user, sessionId);
            if (!session.active()) throw error(400, "Invalid Session");
            ValidationCode vc = checkCode(user, session.zone, code);
            double paid = session.transactions.stream().mapToDouble(t -> (double) t.get("total")).sum();
            Quote q = newQuote(user, session.zone);
            q.sessionId = session.id;
            q.spaceId = session.spaceId;
            q.vehicleId = session.vehicleId;
            q.start = q.end = session.purchasedEnd;
            q.validationOnly = true;
            q.validationCode = vc.code;
            q.validation = money(vc.amount == null ? paid : Math.min(vc.amount, paid));
            return quoteJson(q, user);
        }
        Long duration = lng(str(b, "duration"));
        if (duration == null || duration <= 0) throw error(400, "Arguments Missing");
        if (sessionId != null) {
            Session session = session(user, sessionId);
            if (!session.active()) throw error(400, "Invalid Session");
            long parked = (session.purchasedEnd - session.start) / 60_000;
            if (!session.zone.setting("extend_session_enabled", false)) throw error(400, "Extension Not Enabled");
            if (duration < session.zone.increment || duration > session.zone.minutesAvailable(session.purchasedEnd, parked)) {
                throw error(400, "Bad Request");
            }
            Quote q = newQuote(user, session.zone);
            q.sessionId = session.id;
            q.spaceId = session.spaceId;
            q.vehicleId = session.vehicleId;
            q.duration = duration;
            q.start = session.purchasedEnd;
            q.end = q.start + duration * 60_000;
            double paidFees = session.fees.stream().filter(f -> "fee".equals(f.get("type")))
                    .mapToDouble(f -> (double) f.get("amount")).sum();
            price(q, paidFees);
            return quoteJson(q, user);
        }
        Long zoneId = lng(str(b, "zone_id"));
        if (zoneId == null) throw error(400, "Arguments Missing");
        Zone zone = zone(zoneId);
        Long spaceId = lng(str(b, "space_id")), vehicleId = lng(str(b, "vehicle_id"));
        long start = now();
        if (!zone.openAt(start)) throw error(400, "Closed");
        if (zone.type.equals("space") && spaceId == null) {
            throw error(400, vehicleId != null ? "Zone Is Not Vehicle Based" : "Arguments Missing");
        }
        checkSpace(zone, spaceId);
        if ((zone.type.equals("lpn") && vehicleId == null) || (vehicleId != null && vehicle(user, vehicleId, false) == null)) {
            throw error(400, "Invalid Vehicle");
        }
        if (duration < zone.min || duration > zone.minutesAvailable(start, 0)) throw error(400, "Bad Request");
        Quote q = newQuote(user, zone);
        q.spaceId = spaceId;
        q.vehicleId = vehicleId;
        q.duration = duration;
        q.start = start;
        q.end = start + duration * 60_000;
        price(q, 0);
        return quoteJson(q, user);
    }

    Object addValidation(Req r) {
        User user = user(r);
        Quote old = quotes.get(r.id(0));
        if (old == null || old.userId != user.id) throw error(404, "Not found");
        if (old.used) throw error(400, "Quote Expired");
        String code = str(r.body, "validation_code");
        if (isBlank(code)) throw error(400, "Arguments Missing");
        ValidationCode vc = checkCode(user, old.zone, code);
        Quote q = newQuote(user, old.zone);
        q.spaceId = old.spaceId;
        q.vehicleId = old.vehicleId;
        q.sessionId = old.sessionId;
        q.duration = old.duration;
        q.start = old.start;
        q.end = old.end;
        q.fee = old.fee;
        q.convenience = old.convenience;
        q.tax = old.tax;
        q.validationCode = vc.code;
        q.validation = money(vc.amount == null ? old.subtotal() : Math.min(vc.amount, old.subtotal()));
        return quoteJson(q, user);
    }

    private List<Map<String, Object>> items(Quote q, boolean wallet) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (!q.validationOnly) {
            items.add(obj("type", "fee", "amount", q.fee));
            if (!wallet) items.add(obj("type", "convenience", "amount", q.convenience));
            if (q.tax > 0) items.add(obj("type", "tax", "amount", q.tax));
        }
        if (q.validation > 0) items.add(obj("type", "validation", "amount", -q.validation));
        return items;
    }

    private Map<String, Object> option(Quote q, List<String> methods, double total, boolean wallet) {
        return obj("payment_methods", methods, "total", total, "items", items(q, wallet), "adjustments", 0,
                "end_time", iso(q.end, q.zone.timezone));
    }

    private Map<String, Object> quoteJson(Quote q, User user) {
        List<Map<String, Object>> options = new ArrayList<>();
        Zone zone = q.zone;
        if (q.validationOnly || (q.validationCode != null && q.total() <= 0)) {
            options.add(option(q, List.of("validation"), 0, false));
        } else {
            List<String> brands = zone.paymentMethods.stream().filter(CARD_BRANDS::contains).collect(Collectors.toList());
            if (!brands.isEmpty()) options.add(option(q, brands, q.total(), false));
            if (zone.accepts("paypal")) options.add(option(q, List.of("paypal"), q.total(), false));
            if (zone.accepts("wallet")) {
                for (Wallet w : userWallets(user)) {
                    double total = q.walletTotal();
                    Map<String, Object> o = option(q, List.of("wallet"), total, true);
                    boolean recharge = w.balance < total;
                    int times = recharge ? (int) Math.ceil((total - w.balance) / w.rechargeAmount) : 0;
                    List<Map<String, Object>> walletItems = new ArrayList<>();
                    if (recharge) {
                        walletItems.add(obj("type", "charge_amount", "amount", money(times * w.offer.feeFor(w.rechargeAmount))));
                        walletItems.add(obj("type", "charge_value", "amount", money(times * w.rechargeAmount)));
                    }
                    walletItems.add(obj("type", "remaining_balance", "amount", money(w.balance + times * w.rechargeAmount - total)));
                    o.put("wallet_items", walletItems);
                    o.put("wallet", obj("id", w.id));
                    o.put("wallet_attributes", obj("auto_recharge_enabled", w.autoRecharge,
                            "has_funding_source", w.cardId != null || w.paypalId != null || w.thirdParty != null,
                            "recharge_required", recharge));
                    options.add(o);
                }
            }
            if (zone.accepts("offer")) {
                for (Offer offer : offersById.values()) {
                    if (userWallets(user).stream().anyMatch(w -> w.offer == offer)) continue;
                    Map<String, Object> o = option(q, List.of("offer"), q.walletTotal(), true);
                    JsonObject initial = offer.json.getAsJsonObject("initial_charge");
                    o.put("offer", obj("id", offer.id, "name", str(offer.json, "name"), "description",
                            str(offer.json, "description"), "initial_charge", initial, "payment_methods", offer.paymentMethods));
                    o.put("wallet_items", List.of(obj("type", "charge_amount", "amount", initial.get("fee").getAsDouble()),
                            obj("type", "charge_value", "amount", initial.get("value").getAsDouble())));
                    options.add(o);
                }
            }
            if (zone.accepts("googlepay")) options.add(option(q, List.of("googlepay"), q.total(), false));
        }
        return obj("id", q.id, "start_time", iso(q.start, zone.timezone), "end_time", iso(q.end, zone.timezone),
                "zone_id", zone.id, "timezone", zone.timezone, "passport_merchant_of_record", false,
                "space_id", q.spaceId, "vehicle_id", q.vehicleId, "currency", CURRENCY, "options", options);
    }

    private Quote usableQuote(User user, Long quoteId) {
        Quote q = quoteId == null ? null : quotes.get(quoteId);
        if (q == null || q.userId != user.id) throw error(404, "Not found");
        if (q.used) throw error(409, "Duplicate Transaction");
        if (now() - q.created > QUOTE_TTL_MS) throw error(400, "Quote Expired");
        return q;
    }

    // --- payments ---

    private Card userCard(User user, Long id) {
        Card card = id == null ? null : cards.get(id);
        if (card == null || card.userId != user.id) throw error(404, "Not found");
        return card;
    }

    /** A card charge: accepted brand, not expired, and not the processor's decline test card (ending 0002), refused with a 400 as the app expects of payment errors (it takes 401-403 for expired sign-ins). */
    private void chargeCard(Card card, List<String> accepted, double amount) {
        if (!accepted.contains(card.type)) throw error(400, "Invalid Card Type");
        if (card.expired()) throw error(400, "Invalid Expiration Date");
        if (card.tail.equals("0002")) throw error(400, "Card Declined");
        // No processor is contacted, so any card that passes the three checks above counts as
        // charged and only this log line records it.
        ParkingServer.log(String.format("charged %s ending %s: $%.2f", card.type, card.tail, amount));
    }

    private void useGooglePayToken(User user, String token) {
        Long owner = token == null ? null : paymentTokens.remove(token);
        if (owner == null || owner != user.id) throw error(400, "Invalid Payment Token");
    }

    private Map<String, Object> credit(Wallet w, double value, String type) {
        w.balance = money(w.balance + value);
        Map<String, Object> method = w.cardId != null && cards.containsKey(w.cardId)
                ? obj("id", w.cardId, "type", cards.get(w.cardId).type)
                : w.paypalId != null ? obj("id", w.paypalId, "type", "paypal")
                : w.thirdParty != null ? obj("id", 0, "type", w.thirdParty) : null;
        Map<String, Object> t = obj("id", nextTransaction++, "amount", money(value), "new_balance", w.balance, "type", type,
                "date", iso(now(), "UTC"), "payment_method", method);
        w.transactions.add(0, t);
        return t;
    }

    private void debit(Wallet w, double amount) {
        w.balance = money(w.balance - amount);
        w.transactions.add(0, obj("id", nextTransaction++, "amount", money(amount), "new_balance", w.balance,
                "type", "debit", "date", iso(now(), "UTC")));
    }

    /** Pays from a wallet, reloading it from its funding source as many times as needed. */
    private void payFromWallet(User user, Wallet w, double amount, JsonObject payment) {
        if (w.balance < amount) {
            int times = (int) Math.ceil((amount - w.balance) / w.rechargeAmount);
            double price = money(times * w.offer.feeFor(w.rechargeAmount));
            if (w.cardId != null && cards.containsKey(w.cardId)) {
                chargeCard(cards.get(w.cardId), w.offer.paymentMethods, price);
            } else if (w.paypalId != null && w.paypalId.equals(user.paypalId)) {
                ParkingServer.log(String.format("charged PayPal %d: $%.2f", w.paypalId, price));
            } else if ("googlepay".equals(w.thirdParty) && payment != null) {
                JsonObject third = child(payment, "third_party");
                useGooglePayToken(user, third != null ? str(third, "token") : str(payment, "token"));
            } else {
                throw error(400, "Auto Recharge Failed");
            }
            for (int i = 0; i < times; i++) credit(w, w.rechargeAmount, "credit");
        }
        debit(w, amount);
    }

    /** Sets a wallet's funding source from a payment body (card, PayPal or Google Pay). */
    private void fund(User user, Wallet w, JsonObject payment) {
        if (payment == null) throw error(400, "Payment Required");
        String type = String.valueOf(str(payment, "type")).toLowerCase();
        JsonObject card = child(payment, "card"), third = child(payment, "third_party");
        w.cardId = null;
        w.paypalId = null;
        w.thirdParty = null;
        if (card != null || CARD_BRANDS.contains(type)) {
            Card c = userCard(user, lng(card != null ? str(card, "id") : str(payment, "id")));
            if (!w.offer.paymentMethods.contains(c.type)) throw error(400, "Invalid Card Type");
            if (c.expired()) throw error(400, "Invalid Expiration Date");
            w.cardId = c.id;
        } else if (child(payment, "paypal") != null || type.equals("paypal")) {
            if (user.paypalId == null) throw error(400, "PayPal Not Linked");
            w.paypalId = user.paypalId;
        } else if (third != null || type.equals("googlepay")) {
            w.thirdParty = "googlepay";
        } else {
            throw error(400, "Payment Required");
        }
    }

    private Wallet newWallet(User user, Offer offer, JsonObject payment, double initial, double recharge) {
        if (userWallets(user).stream().anyMatch(w -> w.offer == offer)) throw error(409, "Wallet Already Exists");
        if (initial < offer.initialValue() || recharge <= 0) throw error(400, "Bad Request");
        Wallet w = new Wallet();
        w.userId = user.id;
        w.offer = offer;
        w.rechargeAmount = recharge;
        fund(user, w, payment);
        w.autoRecharge = w.thirdParty == null;
        double price = offer.feeFor(initial);
        if (w.cardId != null) chargeCard(cards.get(w.cardId), offer.paymentMethods, price);
        if (w.thirdParty != null) {
            JsonObject third = child(payment, "third_party");
            useGooglePayToken(user, third != null ? str(third, "token") : str(payment, "token"));
        }
        w.id = nextWallet++;
        wallets.put(w.id, w);
        credit(w, initial, "credit");
        return w;
    }

    /** What a session start or extension was paid with. */
    private static final class Paid {
        String type, thirdParty;
        Long cardId, walletId;
        double total;
    }

    private Paid pay(User user, Quote q, JsonObject payment, Session existing) {
        Paid paid = new Paid();
        String type = payment == null ? null : String.valueOf(str(payment, "type")).toLowerCase();
        if (type == null && existing != null && q.total() > 0
                && !existing.payType.equals("free") && !existing.payType.equals("validation")) {
            // An extension without a payment type is paid like the session itself.
            payment = payment == null ? new JsonObject() : payment.deepCopy();
            type = existing.payType;
            payment.addProperty("type", type);
            payment.addProperty("id", existing.walletId != null ? existing.walletId : existing.cardId);
        }
        if (type == null || type.equals("free") || type.equals("validation")) {
            if (type != null && type.equals("validation") && (q.validationCode == null
                    || !q.validationCode.equalsIgnoreCase(String.valueOf(str(payment, "id"))))) {
                throw error(400, "Invalid code");
            }
            if (q.total() > 0) throw error(400, "Payment Required");
            paid.type = q.validationCode != null ? "validation" : "free";
            return paid;
        }
        if (type.equals("wallet")) {
            Wallet w = wallets.get(lng(str(payment, "id")));
            if (w == null || w.userId != user.id) throw error(404, "Not found");
            if (!q.zone.accepts("wallet")) throw error(400, "Invalid Card Type");
            payFromWallet(user, w, q.walletTotal(), payment);
            paid.walletId = w.id;
            paid.total = q.walletTotal();
        } else if (type.equals("paypal") && child(payment, "paypal") == null && child(payment, "card") == null) {
            if (!q.zone.accepts("paypal")) throw error(400, "Invalid Card Type");
            if (user.paypalId == null) throw error(400, "PayPal Not Linked");
            ParkingServer.log(String.format("charged PayPal %d: $%.2f", user.paypalId, q.total()));
            paid.total = q.total();
        } else if (type.equals("googlepay") && child(payment, "third_party") == null) {
            if (!q.zone.accepts("googlepay")) throw error(400, "Invalid Card Type");
            useGooglePayToken(user, str(payment, "token"));
            paid.thirdParty = "googlepay";
            paid.total = q.total();
        } else if (type.equals("offer") || child(payment, "card") != null || child(payment, "paypal") != null
                || child(payment, "third_party") != null) {
            Offer offer = offersById.get(lng(str(payment, "id")));
            if (offer == null) throw error(404, "Not found");
            if (!q.zone.accepts("offer")) throw error(400, "Invalid Card Type");
            double initial = offer.initialValue();
            Wallet w = newWallet(user, offer, payment, initial, initial);
            payFromWallet(user, w, q.walletTotal(), null);
            type = "wallet";
            paid.walletId = w.id;
            paid.total = q.walletTotal();
        } else {
            Card card = userCard(user, lng(str(payment, "id")));
            chargeCard(card, q.zone.paymentMethods, q.total());
            type = card.type;
            paid.cardId = card.id;
            paid.total = q.total();
        }
        paid.type = type;
        return paid;
    }

    // --- sessions ---

    private Session session(User user, Long id) {
        Session s = id == null ? null : sessions.get(id);
        if (s == null || s.userId != user.id) throw error(404, "Session Not Found");
        return s;
    }

    private Map<String, Object> transaction(Session s, Quote q, String type, long start, long end, double total,
                                            List<Map<String, Object>> items) {
        return obj("quote_id", q == null ? 0 : q.id, "fees", items, "type", type, "start_time", iso(start, s.zone.timezone),
                "end_time", iso(end, s.zone.timezone), "total", money(total));
    }

    private void addFees(Session s, List<Map<String, Object>> items) {
        for (Map<String, Object> item : items) {
            Map<String, Object> same = s.fees.stream().filter(f -> f.get("type").equals(item.get("type"))).findFirst().orElse(null);
            if (same == null) s.fees.add(new LinkedHashMap<>(item));
            else same.put("amount", money((double) same.get("amount") + (double) item.get("amount")));
        }
    }

    private Map<String, Object> sessionJson(Session s) {
        String tz = s.zone.timezone;
        Card card = s.cardId == null ? null : cards.get(s.cardId);
        Wallet wallet = s.walletId == null ? null : wallets.get(s.walletId);
        Vehicle vehicle = s.vehicleId == null ? null : vehicles.get(s.vehicleId);
        return obj("card", card == null ? null : cardJson(card), "wallet", wallet == null ? null : walletJson(wallet),
                "third_party", s.thirdParty, "currency", CURRENCY, "end_time", iso(s.end, tz), "fees", s.fees, "id", s.id,
                "initial_purchased_end_time", iso(s.initialEnd, tz), "purchased_end_time", iso(s.purchasedEnd, tz),
                "space", spaceJson(s.spaceId), "start_time", iso(s.start, tz), "total", money(s.total),
                "transactions", s.transactions, "user_id", s.userId, "zone", zoneJson(s.zone, null, false),
                "vehicle", vehicle == null ? null : vehicleJson(vehicle));
    }

    Object startSession(Req r) {
        User user = user(r);
        Quote q = usableQuote(user, lng(str(r.body, "quote_id")));
        if (q.sessionId != null) throw error(400, "Bad Request");
        if (!q.zone.openAt(now())) throw error(400, "Closed");
        Paid paid = pay(user, q, child(r.body, "payment"), null);
        Session s = new Session();
        s.id = nextSession++;
        s.userId = user.id;
        s.zone = q.zone;
        s.spaceId = q.spaceId;
        s.vehicleId = q.vehicleId;
        s.start = now();
        s.end = s.purchasedEnd = s.initialEnd = s.start + q.duration * 60_000;
        s.payType = paid.type;
        s.cardId = paid.cardId;
        s.walletId = paid.walletId;
        s.thirdParty = paid.thirdParty;
        List<Map<String, Object>> items = items(q, paid.walletId != null);
        s.transactions.add(transaction(s, q, "INITIAL", s.start, s.end, paid.total, items));
        addFees(s, items);
        s.total = paid.total;
        q.used = true;
        useCode(user, q.validationCode);
        if (s.vehicleId != null) vehicles.get(s.vehicleId).lastUsed = now();
        sessions.put(s.id, s);
        ParkingServer.log("session " + s.id + " started in zone " + q.zone.number + " for " + q.duration + " min");
        return sessionJson(s);
    }

    Object sessions(Req r) {
        User user = user(r);
        List<Map<String, Object>> list = sessions.values().stream().filter(s -> s.userId == user.id)
                .sorted(Comparator.comparingLong((Session s) -> s.start).reversed())
                .map(this::sessionJson).collect(Collectors.toList());
        return page(list, r);
    }

    Object session(Req r) {
        return sessionJson(session(user(r), r.id(0)));
    }

    Object extendSession(Req r) {
        User user = user(r);
        Session s = session(user, r.id(0));
        if (!s.active()) throw error(400, "Invalid Session");
        if (!s.zone.setting("extend_session_enabled", false)) throw error(400, "Extension Not Enabled");
        Quote q = usableQuote(user, lng(str(r.body, "quote_id")));
        if (q.sessionId == null || q.sessionId != s.id || q.validationOnly) throw error(400, "Invalid Session");
        String code = str(r.body, "validation_code");
        if (code != null && q.validationCode == null) {
            ValidationCode vc = checkCode(user, s.zone, code);
            q.validationCode = vc.code;
            q.validation = money(vc.amount == null ? q.subtotal() : Math.min(vc.amount, q.subtotal()));
        }
        Paid paid = pay(user, q, child(r.body, "payment"), s);
        long from = s.purchasedEnd;
        s.end = s.purchasedEnd = from + q.duration * 60_000;
        List<Map<String, Object>> items = items(q, paid.walletId != null);
        s.transactions.add(transaction(s, q, "EXTENSION", from, s.end, paid.total, items));
        addFees(s, items);
        s.total = money(s.total + paid.total);
        q.used = true;
        useCode(user, q.validationCode);
        ParkingServer.log("session " + s.id + " extended by " + q.duration + " min");
        return sessionJson(s);
    }

    Object stopSession(Req r) {
        User user = user(r);
        Session s = session(user, r.id(0));
        if (!s.active()) throw error(400, "Invalid Session");
        if (!s.zone.setting("stop_parking_enabled", false)) throw error(400, "Stop Parking Not Enabled");
        long now = now();
        if (now < s.start) {
            sessions.remove(s.id);
            return obj("session", null, "canceled", true);
        }
        s.transactions.add(transaction(s, null, "EARLY_EXIT", now, s.purchasedEnd, 0, new ArrayList<>()));
        s.end = now;
        ParkingServer.log("session " + s.id + " stopped");
        return obj("session", sessionJson(s), "canceled", false);
    }

    Object validateSession(Req r) {
        User user = user(r);
        Session s = session(user, r.id(0));
        if (!s.active()) throw error(400, "Invalid Session");
        Quote q = usableQuote(user, lng(str(r.body, "quote_id")));
        if (!q.validationOnly || q.sessionId == null || q.sessionId != s.id) throw error(400, "Invalid Session");
        double refund = q.validation;
        s.transactions.add(transaction(s, q, "VALIDATION", s.start, s.purchasedEnd, -refund, items(q, false)));
        addFees(s, items(q, false));
        s.total = money(s.total - refund);
        if (s.walletId != null && wallets.containsKey(s.walletId)) credit(wallets.get(s.walletId), refund, "refund");
        q.used = true;
        useCode(user, q.validationCode);
        return sessionJson(s);
    }

    Object emailReceipt(Req r) {
        User user = user(r);
        Session s = session(user, r.id(0));
        if (user.email == null) throw error(400, "Email Required");
        // Only logged: no e-mail is sent, unlike a real receipt endpoint.
        ParkingServer.log("receipt for session " + s.id + " emailed to " + user.email);
        return obj("status", "sent");
    }

    // --- quick parks (saved sessions) ---

    private Map<String, Object> quickParkJson(QuickPark p) {
        Vehicle v = p.vehicleId == null ? null : vehicles.get(p.vehicleId);
        return obj("id", p.id, "duration", p.duration, "session_id", p.sessionId == null ? null : String.valueOf(p.sessionId),
                "created_date", iso(p.created, p.zone.timezone), "zone", zoneJson(p.zone, null, false),
                "vehicle", v == null ? null : vehicleJson(v), "space", spaceJson(p.spaceId));
    }

    Object saveQuickPark(Req r) {
        User user = user(r);
        QuickPark p = new QuickPark();
        p.userId = user.id;
        Long duration = lng(str(r.body, "duration"));
        if (duration == null || duration <= 0) throw error(400, "Arguments Missing");
        p.duration = duration;
        Long sessionId = lng(str(r.body, "session_id"));
        if (sessionId != null) {
            Session s = session(user, sessionId);
            p.sessionId = s.id;
            p.zone = s.zone;
            p.spaceId = s.spaceId;
            p.vehicleId = s.vehicleId;
        } else {
            String zoneKey = str(r.body, "zone_id");
            if (zoneKey == null) throw error(400, "Arguments Missing");
            p.zone = zones.values().stream().filter(z -> z.uuid.equals(zoneKey) || String.valueOf(z.id).equals(zoneKey))
                    .findFirst().orElseThrow(() -> error(404, "Not found"));
            p.spaceId = checkSpace(p.zone, lng(str(r.body, "space_id")));
            Long vehicleId = lng(str(r.body, "vehicle_id"));
            if (vehicleId != null && vehicle(user, vehicleId, false) == null) throw error(400, "Invalid Vehicle");
            p.vehicleId = vehicleId;
        }
        p.id = UUID.randomUUID().toString();
        p.created = now();
        quickParks.put(p.id, p);
        return quickParkJson(p);
    }

    Object quickParks(Req r) {
        User user = user(r);
        return page(quickParks.values().stream().filter(p -> p.userId == user.id).map(this::quickParkJson)
                .collect(Collectors.toList()), r);
    }

    Object deleteQuickPark(Req r) {
        User user = user(r);
        QuickPark p = quickParks.get(r.param(0));
        if (p == null || p.userId != user.id) throw error(404, "Not found");
        quickParks.remove(p.id);
        return obj("status", "deleted");
    }

    // --- vehicles ---

    private Map<String, Object> vehicleJson(Vehicle v) {
        return obj("id", v.id, "jurisdiction", obj("cc", v.cc, "subdivision", v.subdivision, "name", v.name),
                "last_used", iso(v.lastUsed == null ? v.created : v.lastUsed, "UTC"), "lpn", v.lpn, "nickname", v.nickname);
    }

    private Vehicle vehicle(User user, long id, boolean required) {
        Vehicle v = vehicles.get(id);
        if (v == null || v.userId != user.id) {
            if (required) throw error(404, "Not found");
            return null;
        }
        return v;
    }

    /** Sets the jurisdiction from a code ("US-NJ" or "US") or a name ("New Jersey"). */
    private void jurisdiction(Vehicle v, String code) {
        for (JsonElement e : seed.getAsJsonArray("jurisdictions")) {
            JsonObject country = e.getAsJsonObject();
            String cc = str(country, "alpha_2_code");
            if (cc.equalsIgnoreCase(code) || str(country, "short_name").equalsIgnoreCase(code)) {
                v.cc = cc;
                v.subdivision = null;
                v.name = str(country, "short_name");
                return;
            }
            for (JsonElement s : country.getAsJsonArray("subdivisions")) {
                JsonObject sub = s.getAsJsonObject();
                if (str(sub, "code").equalsIgnoreCase(code) || str(sub, "name").equalsIgnoreCase(code)) {
                    v.cc = cc;
                    v.subdivision = str(sub, "code");
                    v.name = str(sub, "name");
                    return;
                }
            }
        }
        throw error(400, "Invalid Jurisdiction");
    }

    private String plate(String lpn) {
        String plate = lpn == null ? "" : lpn.replaceAll("[\\s-]", "").toUpperCase();
        if (!plate.matches("[A-Z0-9]{1,10}")) throw error(400, "Invalid License Plate");
        return plate;
    }

    private void checkDuplicate(User user, Vehicle v) {
        for (Vehicle other : vehicles.values()) {
            if (other.id != v.id && other.userId == user.id && other.lpn.equals(v.lpn) && other.cc.equals(v.cc)
                    && java.util.Objects.equals(other.subdivision, v.subdivision)) {
                throw error(409, "Vehicle Already Exists");
            }
        }
    }

    Object vehicles(Req r) {
        User user = user(r);
        return page(vehicles.values().stream().filter(v -> v.userId == user.id).map(this::vehicleJson)
                .collect(Collectors.toList()), r);
    }

    Object vehicle(Req r) {
        return vehicleJson(vehicle(user(r), r.id(0), true));
    }

    Object addVehicle(Req r) {
        User user = user(r);
        Vehicle v = new Vehicle();
        v.userId = user.id;
        jurisdiction(v, String.valueOf(str(r.body, "jurisdiction")));
        v.lpn = plate(str(r.body, "lpn"));
        v.nickname = str(r.body, "nickname");
        checkDuplicate(user, v);
        v.id = nextVehicle++;
        v.created = now();
        vehicles.put(v.id, v);
        return vehicleJson(v);
    }

    Object updateVehicle(Req r) {
        User user = user(r);
        Vehicle v = vehicle(user, r.id(0), true);
        Vehicle changed = new Vehicle();
        changed.id = v.id;
        changed.cc = v.cc;
        changed.subdivision = v.subdivision;
        changed.name = v.name;
        if (!isBlank(str(r.body, "jurisdiction"))) jurisdiction(changed, str(r.body, "jurisdiction"));
        changed.lpn = str(r.body, "lpn") == null ? v.lpn : plate(str(r.body, "lpn"));
        checkDuplicate(user, changed);
        v.cc = changed.cc;
        v.subdivision = changed.subdivision;
        v.name = changed.name;
        v.lpn = changed.lpn;
        if (r.body.has("nickname")) v.nickname = str(r.body, "nickname");
        return vehicleJson(v);
    }

    Object deleteVehicle(Req r) {
        Vehicle v = vehicle(user(r), r.id(0), true);
        vehicles.remove(v.id);
        return vehicleJson(v);
    }

    // --- cards (the PCI service adds them) ---

    private Map<String, Object> cardJson(Card c) {
        return obj("id", c.id, "month", c.month, "year", c.year, "nickname", c.nickname, "bin", c.bin, "tail", c.tail,
                "type", c.type, "postal_code", c.postalCode);
    }

    private static String brand(String number) {
        if (number.matches("3[47].*")) return "amex";
        if (number.matches("4.*")) return "visa";
        if (number.matches("(5[1-5]|2720|222[1-9]|22[3-9]|2[3-6]|27[01]).*")) return "mastercard";
        if (number.matches("(6011|65).*")) return "discover";
        if (number.matches("(2131|1800|35).*")) return "jcb";
        if (number.matches("(62|81).*")) return "unionpay";
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private void checkExpiry(Card c) {
        if (c.month < 1 || c.month > 12 || c.expired()) throw error(400, "Invalid Expiration Date");
    }

    Object cards(Req r) {
        User user = user(r);
        return page(cards.values().stream().filter(c -> c.userId == user.id).map(this::cardJson)
                .collect(Collectors.toList()), r);
    }

    Object card(Req r) {
        return cardJson(userCard(user(r), r.id(0)));
    }

    Object updateCard(Req r) {
        Card c = userCard(user(r), r.id(0));
        Long month = lng(str(r.body, "month")), year = lng(str(r.body, "year"));
        Card changed = new Card();
        changed.month = month == null ? c.month : month.intValue();
        changed.year = year == null ? c.year : year.intValue();
        checkExpiry(changed);
        c.month = changed.month;
        c.year = changed.year;
        if (str(r.body, "postal_code") != null) c.postalCode = str(r.body, "postal_code");
        if (str(r.body, "nickname") != null) c.nickname = str(r.body, "nickname");
        return cardJson(c);
    }

    Object deleteCard(Req r) {
        Card c = userCard(user(r), r.id(0));
        cards.remove(c.id);
        for (Wallet w : wallets.values()) if (Long.valueOf(c.id).equals(w.cardId)) w.cardId = null;
        return cardJson(c);
    }

    /** PCI calls name the user by a PCI token, a user token, or the account key handed out with the PCI token. */
    private User pciUser(Req r, String accountKey) {
        String bearer = r.bearer();
        Token token = bearer == null ? null : tokens.get(bearer);
        if (token != null && token.valid() && token.userId != null && !token.kind.equals("refresh")) {
            User user = users.get(token.userId);
            if (user != null) return user;
        }
        if (accountKey != null) {
            for (User u : users.values()) if (u.accountKey.equals(accountKey)) return u;
        }
        throw error(401, "Unauthorized");
    }

    Object addCard(Req r) {
        User user = pciUser(r, str(r.body, "account_key"));
        String number = String.valueOf(str(r.body, "number")).replaceAll("[\\s-]", "");
        if (!number.matches("[0-9]{12,19}") || !luhn(number)) throw error(400, "Invalid Card Number");
        String type = brand(number);
        if (type == null) throw error(400, "Invalid Card Type");
        String cvv = str(r.body, "cvv");
        if (cvv != null && !cvv.matches("[0-9]{3,4}")) throw error(400, "Invalid Security Code");
        Card c = new Card();
        Long month = lng(str(r.body, "month")), year = lng(str(r.body, "year"));
        if (month == null || year == null) throw error(400, "Invalid Expiration Date");
        c.month = month.intValue();
        c.year = year.intValue();
        checkExpiry(c);
        for (Card other : cards.values()) {
            if (other.userId == user.id && other.number.equals(number)) throw error(409, "Card Already Exists");
        }
        c.id = nextCard++;
        c.userId = user.id;
        c.number = number;
        c.type = type;
        c.bin = number.substring(0, 6);
        c.tail = number.substring(number.length() - 4);
        c.postalCode = str(r.body, "postal_code");
        c.nickname = str(r.body, "nickname");
        cards.put(c.id, c);
        ParkingServer.log("card " + type + " ending " + c.tail + " added for user " + user.id + " (region " + r.param(0) + ")");
        return cardJson(c);
    }

    Object pciToken(Req r) {
        User user = user(r);
        Token token = issue("pci", user.id, PCI_TTL);
        return obj("token", token.value, "expires_at", token.expires / 1000, "account_key", user.accountKey);
    }

    Object paymentToken(Req r) {
        User user = pciUser(r, null);
        if (!"google".equals(str(r.body, "provider"))) throw error(400, "Unsupported Provider");
        if (child(r.body, "payload") == null) throw error(400, "Arguments Missing");
        // The payload is neither sent to Google Pay nor checked, so any JSON object gives a token.
        // The token can be spent once, and only by the same user, through useGooglePayToken.
        String token = random("gp_", 12);
        paymentTokens.put(token, user.id);
        return obj("token", token, "created_at", iso(now(), "UTC"));
    }

    // --- PayPal ---

    Object payPalToken(Req r) {
        User user = user(r);
        String token = random("EC-", 8);
        payPalRequests.put(token, user.id);
        return obj("token", token);
    }

    Object deletePayPal(Req r) {
        User user = user(r);
        if (user.paypalId == null) throw error(404, "Not found");
        for (Wallet w : wallets.values()) if (user.paypalId.equals(w.paypalId)) w.paypalId = null;
        user.paypalId = null;
        return null;
    }

    Object payPalPage(Req r) {
        String token = r.query.get("token");
        if (token == null || !payPalRequests.containsKey(token)) throw error(404, "Not found");
        String back = baseUrl + "paypal/return?token=" + token;
        // This server serves the approval page itself rather than PayPal. Following the approve
        // link gives the user a new PayPal id from nextPayPal with no PayPal sign-in.
        return new Html("<html><body><h1>PayPal (stand-in)</h1><p>Link your PayPal account to Princeton Parking?</p>"
                + "<p><a id=\"approve\" href=\"" + back + "&paypal_success=1\">Agree and continue</a></p>"
                + "<p><a id=\"cancel\" href=\"" + back + "&paypal_canceled=1\">Cancel</a></p></body></html>");
    }

    Object payPalReturn(Req r) {
        Long userId = payPalRequests.remove(String.valueOf(r.query.get("token")));
        User user = userId == null ? null : users.get(userId);
        if (user == null) throw error(404, "Not found");
        if ("1".equals(r.query.get("paypal_success"))) {
            user.paypalId = nextPayPal++;
            ParkingServer.log("PayPal " + user.paypalId + " linked for user " + user.id);
            return new Html("<html><body><p>PayPal linked.</p></body></html>");
        }
        return new Html("<html><body><p>PayPal not linked.</p></body></html>");
    }

    // --- wallets ---

    private List<Wallet> userWallets(User user) {
        return wallets.values().stream().filter(w -> w.userId == user.id).collect(Collectors.toList());
    }

    private Map<String, Object> walletJson(Wallet w) {
        Card card = w.cardId == null ? null : cards.get(w.cardId);
        return obj("id", w.id, "auto_recharge", w.autoRecharge, "balance", w.balance, "card", card == null ? null : cardJson(card),
                "paypal_id", w.paypalId, "offer", w.offer.json, "recharge_amount", w.rechargeAmount, "third_party", w.thirdParty);
    }

    private Wallet wallet(User user, long id) {
        Wallet w = wallets.get(id);
        if (w == null || w.userId != user.id) throw error(404, "Not found");
        return w;
    }

    Object wallets(Req r) {
        return page(userWallets(user(r)).stream().map(this::walletJson).collect(Collectors.toList()), r);
    }

    Object wallet(Req r) {
        return walletJson(wallet(user(r), r.id(0)));
    }

    Object offers(Req r) {
        user(r);
        return offersById.values().stream().map(o -> o.json).collect(Collectors.toList());
    }

    Object createWallet(Req r) {
        User user = user(r);
        Offer offer = offersById.get(lng(str(r.body, "offer_id")));
        if (offer == null) throw error(404, "Not found");
        Double initial = dbl(str(r.body, "initial_amount")), recharge = dbl(str(r.body, "recharge_amount"));
        if (initial == null || recharge == null) throw error(400, "Arguments Missing");
        Wallet w = newWallet(user, offer, child(r.body, "payment"), initial, recharge);
        ParkingServer.log("wallet " + w.id + " created for user " + user.id + " with $" + initial);
        return walletJson(w);
    }

    Object updateWallet(Req r) {
        User user = user(r);
        Wallet w = wallet(user, r.id(0));
        JsonObject payment = child(r.body, "payment");
        Double recharge = dbl(str(r.body, "recharge_amount"));
        if (recharge != null && recharge <= 0) throw error(400, "Bad Request");
        if (payment != null) fund(user, w, payment);
        if (str(r.body, "auto_recharge") != null) w.autoRecharge = r.body.get("auto_recharge").getAsBoolean();
        if (recharge != null) w.rechargeAmount = recharge;
        return walletJson(w);
    }

    Object walletTransactions(Req r) {
        return page(wallet(user(r), r.id(0)).transactions, r);
    }
}
