/*
 * Stands in for the app's REST backend: the Django-REST-style server that
 * co.lannenex.services.rest.api.ApiInterface talks to (and, for /oauth/access_token, Instagram's
 * token exchange). That server is not part of the project, so this one does the same work on its
 * own data: categories, cities, articles, pages and contact data from stubs/server/seed.json (read
 * relative to the working directory, the project root); users, likes, views, messages, password
 * reset requests and device choices kept in memory while it runs. The seed's one user signs in
 * with demo@example.com / demo-pass-1.
 *
 * Start: `mvn -q -B compile exec:java -Dexec.mainClass=stubserver.StubServer` (port 8000, or the
 * port given as the first argument), or StubServer.start(port) / stop() in-process.
 *
 * Conventions: token auth as `Authorization: Token <key>` (401 {"detail": ...} where a user is
 * needed); errors as 400 {"field": ["message"]} or {"detail": "message"}; lists as
 * {"count", "next", "results"}, 10 a page unless `limit` says otherwise, `next` being the full link
 * of the following page or null. Pictures are /img/<name>.png: a solid-colour PNG made here, its
 * colour taken from the name.
 *
 * Social sign-in stand-in accounts (POST /auth/facebook|google|twitter|instagram/):
 * - access_token is "<network>-<account>", network being fb, google, twitter or instagram, e.g.
 *   "fb-alice" is the Facebook account alice. Twitter also needs token_secret "secret-<account>".
 * - An account that looks like an e-mail address ("google-bob@example.com") has that e-mail known.
 *   Any other account has none: it answers 400 {"non_field_errors": [...]} until a request brings
 *   `email`; the account is then tied to the user with that e-mail (created if new, full name = the
 *   account name before any '@') and later sign-ins need no e-mail.
 * - Instagram's authorize page (GET /oauth/authorize/?redirect_uri=...) asks for the account and
 *   redirects to redirect_uri with code=<account> (or at once when the query has account=<name>).
 *   Its code exchange (POST /oauth/access_token, grant_type=authorization_code): the code names the
 *   account, code "alice" gives access_token "instagram-alice".
 */
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Every request goes through handle, which parses it into a Request, serves pictures and the
 * authorize page directly, and sends all other paths through route while holding this server's
 * monitor. The data maps below are plain collections, so they are touched only under that monitor:
 * route, image() and the test accessors all hold it. Handlers report failures by throwing
 * ApiError, which handle turns into the status and JSON body.
 */
public class StubServer {

    /**
     * If this file is missing, Files.newBufferedReader throws in the constructor, so no server is
     * bound.
     */
    public static final String SEED_FILE = "stubs/server/seed.json";
    /**
     * Page length that paged uses when `limit` is absent, unparsable or below 1.
     */
    private static final int PAGE_SIZE = 10;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /**
     * Only digits may stand between the slashes. "/article/12/" is therefore an article, while
     * "/article/liked/" falls through to the switch in route.
     */
    private static final Pattern ARTICLE = Pattern.compile("/article/(\\d+)/");
    /**
     * The name may hold only letters, digits, '_' and '-', so it cannot carry slashes or dots into
     * the picture cache.
     */
    private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_-]+)\\.png");
    /**
     * The captured network name is the key into TOKEN_PREFIX.
     */
    private static final Pattern SOCIAL = Pattern.compile("/auth/(facebook|google|twitter|instagram)/");
    /**
     * Network name -> the prefix its access_token must start with; socialSignIn takes the rest of
     * the token as the account name.
     */
    private static final Map<String, String> TOKEN_PREFIX = new HashMap<>();

    static {
        TOKEN_PREFIX.put("facebook", "fb-");
        TOKEN_PREFIX.put("google", "google-");
        TOKEN_PREFIX.put("twitter", "twitter-");
        TOKEN_PREFIX.put("instagram", "instagram-");
        // This is set before image() first draws, so BufferedImage and ImageIO work without a
        // display. A value given on the command line is kept.
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Supplies the 20 random bytes behind each user's token key.
     */
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final HttpServer http;
    private final ExecutorService executor;

    /**
     * Users keyed by lower-cased e-mail, in the order they were added.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * The same User objects keyed by token key, for auth.
     */
    private final Map<String, User> usersByKey = new HashMap<>();
    /**
     * "network:account" (for example "facebook:alice") -> the user that social account is tied to.
     */
    private final Map<String, User> socialAccounts = new HashMap<>();
    /**
     * Article id -> lower-cased e-mails of users who liked it here. The seed's own like count is
     * added on top when answering.
     */
    private final Map<Integer, Set<String>> likes = new HashMap<>();
    /**
     * Article id -> view count. It starts from the seed and rises by one on each GET of the
     * article.
     */
    private final Map<Integer, Integer> views = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    /**
     * Registration id -> device, in the order devices were first registered.
     */
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /**
     * PNG bytes by picture name, so each picture is drawn once per run.
     */
    private final Map<String, byte[]> images = new HashMap<>();

    public static void main(String[] args) throws IOException {
        // A first argument that is not a number throws NumberFormatException before anything is
        // bound.
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Stub server answering on http://127.0.0.1:" + server.port() + "/");
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the seed file's data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        // The seed is read with snake_case names: "title_en" fills titleEn and "static_pages"
        // fills staticPages. The Gson that writes replies uses the field names as they are.
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED_FILE), StandardCharsets.UTF_8)) {
            seed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(reader, Seed.class);
        }
        // Each seed user gets a fresh random key on every start, so a token from an earlier run
        // now answers 401 "Invalid token.".
        for (SeedUser u : seed.users) {
            addUser(u.email, u.fullName, u.password);
        }
        // Every seed article gets a views entry and an empty likers set here. route, like and
        // shortArticle read these entries with plain get(), which works because article ids only
        // ever come from seed.articles.
        for (Article a : seed.articles) {
            views.put(a.id, a.views);
            likes.put(a.id, new LinkedHashSet<>());
        }
        // The server binds the loopback address only. Port 0 lets the system choose, and port()
        // reads back the choice. A backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Requests can run on up to four threads at once, which is why handle holds the monitor
        // around route. Daemon threads do not keep the JVM running on their own.
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        // A single context for "/" sends every path to handle, which dispatches on method and path
        // itself.
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        // A delay of 0 closes the listener without waiting for exchanges still in progress;
        // shutdownNow then interrupts the workers.
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        // Gives the real port even when the server was started with 0.
        return http.getAddress().getPort();
    }

    // ---- State, for tests ----

    public synchronized User user(String email) {
        // Lower-cases the argument the same way addUser stores keys. This returns the stored User
        // itself, not a copy, so a change made through it changes the server's state.
        return users.get(email.toLowerCase(Locale.ROOT));
    }

    /** Ids of the articles the user with this e-mail likes. */
    public synchronized Set<Integer> likedBy(String email) {
        // Scans every article's likers; the lower-casing lets a mixed-case e-mail match.
        Set<Integer> ids = new LinkedHashSet<>();
        for (Map.Entry<Integer, Set<String>> e : likes.entrySet()) {
            if (e.getValue().contains(email.toLowerCase(Locale.ROOT))) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    public synchronized int views(int articleId) {
        // Only seed article ids work here: for any other id, get gives null and unboxing it throws
        // NullPointerException.
        return views.get(articleId);
    }

    public synchronized List<Message> messages() {
        // The copy is taken under the monitor, so a caller can iterate it while requests keep
        // adding. The Message objects inside are shared, not copied.
        return new ArrayList<>(messages);
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    public synchronized Device device(String registrationId) {
        // Null for an id that was never POSTed.
        return devices.get(registrationId);
    }

    /**
     * key is 40 lower-case hex characters. password stays null for users created by social
     * sign-in, and login refuses such users.
     */
    public static class User {
        public String email;
        public String fullName;
        public String password;
        public String key;
    }

    /**
     * Contact form fields as posted; email is trimmed.
     */
    public static class Message {
        public String name;
        public String email;
        public String phone;
        public String message;
    }

    public static class Device {
        public boolean allowedToNotify;
        /** E-mail of the user whose token came with the last registration, or null. */
        public String userEmail;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        // Only the picture and authorize branches change this, so error replies are always JSON.
        String type = "application/json; charset=utf-8";
        try {
            // Building the Request reads the whole body before any routing.
            Request r = new Request(exchange);
            Matcher image = IMAGE.matcher(r.path);
            // Pictures and the authorize page are served outside the monitor: image() takes it
            // itself, and authorize touches no shared state.
            if (r.method.equals("GET") && image.matches()) {
                status = 200;
                body = image(image.group(1));
                type = "image/png";
            } else if (r.method.equals("GET") && r.path.matches("/oauth/authorize/?")) {
                String page = authorize(r, exchange);
                // A null page means authorize has already set a Location header, so the reply is a
                // 302 with an empty body.
                status = page == null ? 302 : 200;
                body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Object reply;
                // Routes that read or change the maps run one at a time.
                synchronized (this) {
                    reply = route(r);
                }
                // A Created wrapper answers 201 and its inner body is serialized; any other object
                // is the 200 body.
                status = reply instanceof Created ? 201 : 200;
                body = gson.toJson(reply instanceof Created ? ((Created) reply).body : reply)
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            body = gson.toJson(e.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(Collections.singletonMap("detail", "Server error.")).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // For HttpExchange, -1 means no body (the 302 case), whereas a length of 0 would mean a
        // chunked body.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object route(Request r) {
        String p = r.path;
        Matcher m;
        // Article detail is matched before the switch because its path has a variable id. A GET
        // counts the view before the reply is built, so a stored count of 5 is answered as 6.
        if ((m = ARTICLE.matcher(p)).matches()) {
            Article a = article(Integer.parseInt(m.group(1)));
            if (r.is("GET")) {
                views.put(a.id, views.get(a.id) + 1);
                // The token is optional here: without a valid one, user_liked is false.
                return fullArticle(r, a, auth(r, false));
            }
            // POST toggles the like and needs a token. Any method other than GET or POST gets 405.
            r.allow("POST");
            return like(a, auth(r, true));
        }
        if ((m = SOCIAL.matcher(p)).matches()) {
            r.allow("POST");
            return socialSignIn(r, m.group(1));
        }
        switch (p) {
            case "/article/":
                r.allow("GET");
                // Lists all seed articles, narrowed by any `category` and `city` query parameters.
                return page(r, seed.articles, auth(r, false));
            case "/article/liked/": {
                r.allow("GET");
                User user = auth(r, true);
                List<Article> liked = new ArrayList<>();
                for (Article a : seed.articles) {
                    // Both sides are lower-cased e-mails, so an exact contains is enough.
                    if (likes.get(a.id).contains(user.email)) {
                        liked.add(a);
                    }
                }
                return page(r, liked, user);
            }
            // These paths are accepted with or without the trailing slash.
            case "/article/search":
            case "/article/search/":
                r.allow("GET");
                return search(r);
            case "/article/directory":
            case "/article/directory/":
                r.allow("GET");
                return directory(r);
            case "/article/category/": {
                r.allow("GET");
                List<Object> list = new ArrayList<>();
                for (Category c : seed.categories) {
                    list.add(category(r, c));
                }
                // Categories and cities are wrapped in "results" with no count or next, unlike the
                // article lists.
                return Collections.singletonMap("results", list);
            }
            case "/article/city/": {
                r.allow("GET");
                List<Object> list = new ArrayList<>();
                for (City c : seed.cities) {
                    list.add(city(c));
                }
                return Collections.singletonMap("results", list);
            }
            case "/user/":
                // user() checks the method itself, since it allows both GET and PATCH.
                return user(r);
            case "/auth/registration/":
                r.allow("POST");
                return register(r);
            case "/auth/login/":
                r.allow("POST");
                return login(r);
            case "/auth/password/reset/":
                r.allow("POST");
                return resetPassword(r);
            case "/auth/password/change/":
                r.allow("POST");
                return changePassword(r);
            case "/oauth/access_token":
            case "/oauth/access_token/":
                r.allow("POST");
                return instagramToken(r);
            case "/common/static-page/": {
                r.allow("GET");
                List<Object> list = new ArrayList<>();
                for (StaticPage s : seed.staticPages) {
                    // A symbol path starting with '/' becomes a full link on the request's host;
                    // content is sent unchanged.
                    list.add(map("name", s.name, "symbol", url(r, s.symbol), "content", s.content));
                }
                return Collections.singletonMap("data", list);
            }
            case "/common/follow-us/":
                r.allow("GET");
                // The seed map is sent as it stands.
                return seed.followUs;
            case "/common/about-us/":
                r.allow("GET");
                return Collections.singletonMap("content", seed.aboutUs);
            case "/common/advertise/":
                r.allow("GET");
                return Collections.singletonMap("content", seed.advertise);
            case "/common/privacy/":
                r.allow("GET");
                return Collections.singletonMap("content", seed.privacy);
            case "/common/contact-us-info/":
                r.allow("GET");
                return seed.contactInfo;
            case "/common/contact-us/":
                r.allow("POST");
                return contactUs(r);
            case "/common/register-device/":
                // registerDevice checks the method itself, since it allows both GET and POST.
                return registerDevice(r);
            default:
                throw new ApiError(404, detail("Not found."));
        }
    }

    // ---- Articles ----

    private Article article(int id) {
        // Linear scan. An unknown id answers 404, and that includes a related id in fullArticle,
        // which makes the whole detail reply a 404.
        for (Article a : seed.articles) {
            if (a.id == id) {
                return a;
            }
        }
        throw new ApiError(404, detail("Not found."));
    }

    /** Filters by any of the category ids and by city id, then cuts the page. */
    private Object page(Request r, List<Article> source, User user) {
        Set<Integer> categories = new LinkedHashSet<>();
        // Each `category` value must be one of the seed's category ids; otherwise the reply is 400
        // before any filtering. With ?category=2&category=5, an article in either 2 or 5 is kept.
        for (String c : r.queries("category")) {
            categories.add(choice(c, "category", seed.categoryIds()));
        }
        String cityParam = r.query("city");
        // An empty `city` counts as absent, not as an invalid choice.
        Integer city = cityParam == null || cityParam.isEmpty() ? null : choice(cityParam, "city", seed.cityIds());
        List<Article> found = new ArrayList<>();
        for (Article a : source) {
            // An article passes when it shares at least one category with the query (disjoint is
            // false), and its city equals the chosen one if a city was given.
            if ((categories.isEmpty() || !Collections.disjoint(categories, a.categories))
                    && (city == null || city == a.city)) {
                found.add(a);
            }
        }
        return paged(r, found, user);
    }

    private Object search(Request r) {
        // A missing or empty `search` matches every article, because every text contains "".
        String q = r.query("search") == null ? "" : r.query("search").trim().toLowerCase(Locale.ROOT);
        List<Article> found = new ArrayList<>();
        for (Article a : seed.articles) {
            // Tags are replaced by spaces before matching, so only the visible text of the HTML is
            // searched, in any letter case.
            String text = (a.titleEn + " " + a.shortContent + " " + a.contentEn + " " + a.titleAr + " " + a.contentAr)
                    .replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
            if (text.contains(q)) {
                found.add(a);
            }
        }
        return paged(r, found, auth(r, false));
    }

    private Object paged(Request r, List<Article> found, User user) {
        // number clamps negative values to 0, so a limit of 0 or below falls back to PAGE_SIZE. An
        // offset past the end gives empty results and a null next.
        int limit = number(r.query("limit"), PAGE_SIZE);
        int offset = number(r.query("offset"), 0);
        if (limit < 1) {
            limit = PAGE_SIZE;
        }
        List<Object> results = new ArrayList<>();
        // Example: with 23 found, limit 10 and offset 20, i runs from 20 to 22 and gives 3
        // results; next stays null because 30 is not below 23.
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            results.add(shortArticle(r, found.get(i), user));
        }
        String next = null;
        if (offset + limit < found.size()) {
            // The link is rebuilt from the Host header and path. It keeps the other query
            // parameters, re-encoded, and drops the old limit and offset. For example,
            // ?category=2&offset=10 with 25 found gives "?category=2&limit=10&offset=20".
            StringBuilder link = new StringBuilder("http://").append(r.host).append(r.path).append('?');
            for (String[] pair : r.queryPairs) {
                if (!pair[0].equals("limit") && !pair[0].equals("offset")) {
                    link.append(encode(pair[0])).append('=').append(encode(pair[1])).append('&');
                }
            }
            next = link.append("limit=").append(limit).append("&offset=").append(offset + limit).toString();
        }
        return map("count", found.size(), "next", next, "results", results);
    }

    private Object directory(Request r) {
        String letter = r.query("filter_letter");
        if (letter == null || letter.isEmpty()) {
            // The reply is 400 when filter_letter is missing or empty.
            throw fieldError("filter_letter", "This field is required.");
        }
        List<Article> sorted = new ArrayList<>(seed.articles);
        // Sorted by English title ignoring case, so each letter's entries come back in that order.
        sorted.sort((a, b) -> a.titleEn.compareToIgnoreCase(b.titleEn));
        List<Object> data = new ArrayList<>();
        for (Article a : sorted) {
            char first = a.titleEn.charAt(0);
            // "0" selects titles that start with a digit. Any other value is matched as a
            // case-insensitive prefix of any length, so "ab" matches "Abbey".
            boolean match = letter.equals("0") ? Character.isDigit(first)
                    : a.titleEn.regionMatches(true, 0, letter, 0, letter.length());
            if (match) {
                data.add(map("id", a.id, "title", a.titleEn));
            }
        }
        return Collections.singletonMap("data", data);
    }

    private Object like(Article a, User user) {
        Set<String> likers = likes.get(a.id);
        // Toggle: remove returns true when the user had liked the article; otherwise the e-mail is
        // added.
        if (!likers.remove(user.email)) {
            likers.add(user.email);
        }
        // The seed count plus the likers here, sent as a string (seed 4 and one liker give "5"),
        // whereas the article replies send count_like as a number.
        return Collections.singletonMap("count_of_likes", String.valueOf(a.likes + likers.size()));
    }

    private Map<String, Object> shortArticle(Request r, Article a, User user) {
        // seed.city throws IllegalStateException for a city id missing from the seed, which handle
        // answers as 500.
        return map("id", a.id, "images", images(r, a), "video", url(r, a.video),
                "user_liked", user != null && likes.get(a.id).contains(user.email), "location", a.address,
                "categories", categories(r, a), "city", city(seed.city(a.city)), "title", a.titleEn,
                "short_content", a.shortContent, "order", a.order,
                "count_like", a.likes + likes.get(a.id).size(), "count_view", views.get(a.id));
    }

    private Object fullArticle(Request r, Article a, User user) {
        List<Object> related = new ArrayList<>();
        // Related articles are resolved through article(), so each one costs a scan of the seed.
        for (int id : a.related) {
            Article other = article(id);
            related.add(map("id", other.id, "title", other.titleEn, "images", images(r, other)));
        }
        List<Object> events = new ArrayList<>();
        for (String time : a.events) {
            events.add(Collections.singletonMap("event_time", time));
        }
        // The button flags are derived from the data: has_arabic needs a non-empty Arabic title,
        // phone_button a non-empty phone, opening_hours_button at least one entry, and
        // location_button a location object.
        return map("id", a.id, "count_view", views.get(a.id), "count_like", a.likes + likes.get(a.id).size(),
                "title_en", a.titleEn, "title_ar", a.titleAr, "content_en", a.contentEn, "content_ar", a.contentAr,
                "video", url(r, a.video), "website", a.website, "address", a.address, "phone", a.phone,
                "has_arabic", a.titleAr != null && !a.titleAr.isEmpty(),
                "user_liked", user != null && likes.get(a.id).contains(user.email),
                "phone_button", a.phone != null && !a.phone.isEmpty(),
                "opening_hours_button", !a.openingHours.isEmpty(), "location_button", a.location != null,
                "facebook_url", a.facebookUrl, "twitter_url", a.twitterUrl, "instagram_url", a.instagramUrl,
                "snapchat_url", a.snapchatUrl, "social_nickname", a.socialNickname,
                "city", city(seed.city(a.city)), "categories", categories(r, a), "images", images(r, a),
                "opening_hours", a.openingHours, "location_object", a.location, "map_buttons", a.mapButtons,
                "related_articles", related, "events", events);
    }

    private List<Object> images(Request r, Article a) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < a.images.size(); i++) {
            // A picture's id is the article id × 100 plus its index, so article 7's third picture
            // gets 702. Ids stay distinct while no article has more than 100 pictures.
            list.add(map("id", a.id * 100 + i, "image", url(r, "/img/" + a.images.get(i) + ".png")));
        }
        return list;
    }

    private List<Object> categories(Request r, Article a) {
        List<Object> list = new ArrayList<>();
        for (int id : a.categories) {
            list.add(category(r, seed.category(id)));
        }
        return list;
    }

    private Object category(Request r, Category c) {
        // Each symbol that is a path gets the request's host prefixed; full links and nulls pass
        // through url unchanged.
        return map("id", c.id, "name", c.name, "symbol", url(r, c.symbol), "checked_symbol", url(r, c.checkedSymbol),
                "symbol_article_detail", url(r, c.symbolArticleDetail),
                "symbol_article_short", url(r, c.symbolArticleShort));
    }

    private Object city(City c) {
        return map("id", c.id, "name", c.name);
    }

    // ---- Users and sign-in ----

    private User addUser(String email, String fullName, String password) {
        User u = new User();
        // E-mails are stored lower-cased, which is why every lookup lower-cases first. Callers
        // check for an existing user beforehand; a second addUser for the same e-mail would
        // replace the entry in users.
        u.email = email.toLowerCase(Locale.ROOT);
        u.fullName = fullName;
        u.password = password;
        byte[] bytes = new byte[20];
        // The key is 20 random bytes written as two hex digits each, 40 characters in all.
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        u.key = key.toString();
        users.put(u.email, u);
        usersByKey.put(u.key, u);
        return u;
    }

    private static Object signedIn(User u) {
        // The reply after a successful sign-in or registration.
        return map("key", u.key, "full_name", u.fullName);
    }

    /** The user of the `Authorization: Token <key>` header; with required, 401 when there is none. */
    private User auth(Request r, boolean required) {
        String header = r.header("Authorization");
        // "Token abc" splits into ["Token", "abc"]; the scheme word is matched ignoring case. An
        // empty header splits into [""], which is treated as no credentials.
        String[] parts = header == null ? new String[0] : header.trim().split("\\s+");
        if (parts.length == 0 || !parts[0].equalsIgnoreCase("Token")) {
            if (required) {
                throw new ApiError(401, detail("Authentication credentials were not provided."));
            }
            return null;
        }
        // Anything other than exactly two parts, or a key no user has, gives null. Routes where
        // the token is optional then treat the request as signed out rather than failing. "Token"
        // alone answers 401 "Invalid token header..." when the token is required.
        User u = parts.length == 2 ? usersByKey.get(parts[1]) : null;
        if (u == null && required) {
            throw new ApiError(401, detail(parts.length == 2 ? "Invalid token." : "Invalid token header. No credentials provided."));
        }
        return u;
    }

    private Object register(Request r) {
        Errors errors = new Errors();
        // All fields are checked before check(), so a single 400 lists every bad field. Because
        // Errors.add keeps only the first message per field, an invalid e-mail, which makes
        // email() return null, is not also reported as taken.
        String email = errors.email(r, "email");
        if (email != null && users.containsKey(email.toLowerCase(Locale.ROOT))) {
            errors.add("email", "A user is already registered with this e-mail address.");
        }
        String fullName = errors.required(r, "full_name");
        String password1 = errors.password(r, "password1");
        String password2 = errors.required(r, "password2");
        if (password1 != null && password2 != null && !password1.equals(password2)) {
            errors.add("password2", "The two password fields didn't match.");
        }
        errors.check();
        // fullName is trimmed but password1 is stored exactly as sent. The reply is 201 with the
        // new user's key.
        return new Created(signedIn(addUser(email, fullName.trim(), password1)));
    }

    private Object login(Request r) {
        Errors errors = new Errors();
        String email = errors.required(r, "email");
        String password = errors.required(r, "password");
        errors.check();
        // The e-mail is trimmed and lower-cased, but the password must match exactly. Users
        // without a password, created by social sign-in, always fail here.
        User u = users.get(email.trim().toLowerCase(Locale.ROOT));
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw fieldError("non_field_errors", "Unable to log in with provided credentials.");
        }
        return signedIn(u);
    }

    private Object resetPassword(Request r) {
        Errors errors = new Errors();
        String email = errors.email(r, "email");
        errors.check();
        // Recorded whether or not any user has this e-mail, and the reply is the same either way.
        passwordResets.add(email.toLowerCase(Locale.ROOT));
        return detail("Password reset e-mail has been sent.");
    }

    /** Takes the Authorization form (old_password, new_password1, new_password2). */
    private Object changePassword(Request r) {
        // Authentication comes first, so a request without a token answers 401 before any field
        // errors.
        User user = auth(r, true);
        Errors errors = new Errors();
        String old = errors.required(r, "old_password");
        if (old != null && !old.equals(user.password)) {
            errors.add("old_password", "Your old password was entered incorrectly. Please enter it again.");
        }
        String password = errors.password(r, "new_password1");
        String repeat = errors.required(r, "new_password2");
        if (password != null && repeat != null && !password.equals(repeat)) {
            errors.add("new_password2", "The two password fields didn't match.");
        }
        errors.check();
        // The new password applies to the next login; the key is unchanged, so the current token
        // keeps working.
        user.password = password;
        return detail("New password has been saved.");
    }

    private Object user(Request r) {
        User user = auth(r, true);
        // PATCH renames the user; any method other than GET or PATCH answers 405. Both methods
        // answer the current name.
        if (r.is("PATCH")) {
            Errors errors = new Errors();
            String name = errors.required(r, "full_name");
            errors.check();
            user.fullName = name.trim();
        } else {
            r.allow("GET");
        }
        return Collections.singletonMap("full_name", user.fullName);
    }

    private Object socialSignIn(Request r, String network) {
        Errors errors = new Errors();
        String token = errors.required(r, "access_token");
        String secret = network.equals("twitter") ? errors.required(r, "token_secret") : null;
        errors.check();
        String prefix = TOKEN_PREFIX.get(network);
        // A token that is exactly the prefix, such as "fb-", is rejected because it names no
        // account.
        if (!token.startsWith(prefix) || token.length() == prefix.length()) {
            throw fieldError("access_token", "Invalid token.");
        }
        String account = token.substring(prefix.length());
        // For twitter the secret must repeat the account: "twitter-alice" needs "secret-alice".
        if (secret != null && !secret.equals("secret-" + account)) {
            throw fieldError("token_secret", "Invalid token secret.");
        }
        // A tied account returns its user at once, and any `email` sent later is ignored.
        User user = socialAccounts.get(network + ":" + account);
        if (user == null) {
            String email = r.form("email");
            if (email == null || email.trim().isEmpty()) {
                if (!EMAIL.matcher(account).matches()) {
                    throw fieldError("non_field_errors", "No e-mail address is known for this " + network + " account.");
                }
                email = account;
            } else if (!EMAIL.matcher(email.trim()).matches()) {
                throw fieldError("email", "Enter a valid email address.");
            }
            email = email.trim().toLowerCase(Locale.ROOT);
            // An existing user with this e-mail, even one who registered with a password, is tied
            // to the account, and that user's key is returned.
            user = users.get(email);
            if (user == null) {
                user = addUser(email, account.split("@")[0], null);
            }
            socialAccounts.put(network + ":" + account, user);
        }
        return signedIn(user);
    }

    private Object instagramToken(Request r) {
        Errors errors = new Errors();
        // Only the presence of client_id, client_secret and redirect_uri is checked; their values
        // are not compared with anything.
        errors.required(r, "client_id");
        errors.required(r, "client_secret");
        String grant = errors.required(r, "grant_type");
        errors.required(r, "redirect_uri");
        String code = errors.required(r, "code");
        // The grant error is added only when grant_type was sent, so a missing one reports just
        // "required".
        if (grant != null && !grant.equals("authorization_code")) {
            errors.add("grant_type", "Unsupported grant type.");
        }
        errors.check();
        // The code is used as the account name, which gives the token form that socialSignIn
        // accepts for instagram.
        return Collections.singletonMap("access_token", "instagram-" + code);
    }

    /**
     * Instagram's authorize page: a form asking for the account; with `account` it redirects to
     * redirect_uri with that account as the code (null answer), else it answers the form.
     */
    private static String authorize(Request r, HttpExchange exchange) {
        String redirect = r.query("redirect_uri");
        if (redirect == null || redirect.isEmpty()) {
            throw fieldError("redirect_uri", "This field is required.");
        }
        String account = r.query("account");
        if (account != null && !account.trim().isEmpty()) {
            // The account is trimmed and URL-encoded, then appended with '&' if redirect_uri
            // already has a query and with '?' otherwise. For example, a redirect_uri ending in
            // "?x=1" gets "&code=alice".
            exchange.getResponseHeaders().set("Location",
                    redirect + (redirect.contains("?") ? "&" : "?") + "code=" + encode(account.trim()));
            return null;
        }
        // redirect_uri is echoed into the hidden field with '&', '"' and '<' escaped, so
        // submitting the form by GET sends it back unchanged together with the account.
        return "<html><body><form method=\"get\"><p>Instagram account: <input name=\"account\"></p>"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\">"
                + "<input type=\"submit\" value=\"Authorize\"></form></body></html>";
    }

    // ---- Common ----

    private Object contactUs(Request r) {
        Errors errors = new Errors();
        Message m = new Message();
        // max returns the value even when it is too long; check() stops the request anyway.
        m.name = errors.max(r, "name", 100);
        m.email = errors.email(r, "email");
        m.phone = errors.max(r, "phone", 20);
        m.message = errors.max(r, "message", 500);
        // The length check adds an error only for an e-mail that passed the format check, since
        // email() returns null otherwise.
        if (m.email != null && m.email.length() > 254) {
            errors.add("email", "Ensure this field has no more than 254 characters.");
        }
        errors.check();
        messages.add(m);
        return new Created(detail("Thank you! Your message has been sent."));
    }

    /** GET answers the choice kept for registration_id; POST keeps it (the token is optional). */
    private Object registerDevice(Request r) {
        User user = auth(r, false);
        if (r.is("GET")) {
            // registration_id is read from the query for GET but from the form for POST.
            String id = r.query("registration_id");
            if (id == null || id.isEmpty()) {
                throw fieldError("registration_id", "This field is required.");
            }
            Device d = devices.get(id);
            if (d == null) {
                // A device that was never POSTed answers 404.
                throw new ApiError(404, detail("Not found."));
            }
            return Collections.singletonMap("is_allowed_to_notify", d.allowedToNotify);
        }
        r.allow("POST");
        Errors errors = new Errors();
        String id = errors.required(r, "registration_id");
        errors.check();
        String allowed = r.form("is_allowed_to_notify");
        // Registering again updates the same Device in place.
        Device d = devices.computeIfAbsent(id, k -> new Device());
        // Only "true" in any letter case or "1" count as allowed; a missing value or anything else
        // gives false.
        d.allowedToNotify = allowed != null && (allowed.equalsIgnoreCase("true") || allowed.equals("1"));
        // Replaced on every POST; a request without a valid token clears it.
        d.userEmail = user == null ? null : user.email;
        return detail("The device is registered.");
    }

    // ---- Pictures ----

    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            // The low 16 bits of the name's hash give a hue in [0, 1). String.hashCode is fixed by
            // the language, so a name gets the same colour on every run.
            float hue = (name.hashCode() & 0xffff) / 65536f;
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            // Saturation and brightness are fixed, so names differ only in hue.
            g.setColor(Color.getHSBColor(hue, 0.55f, 0.8f));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            // The cache lives while the server runs. Requests wait on the monitor while a picture
            // is being drawn.
            images.put(name, png);
        }
        return png;
    }

    // ---- Helpers ----

    private static String url(Request r, String path) {
        return path == null || !path.startsWith("/") ? path : "http://" + r.host + path;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key, value; the LinkedHashMap keeps them in argument order, which is
        // the key order of the JSON reply.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> detail(String message) {
        return map("detail", message);
    }

    private static ApiError fieldError(String field, String message) {
        // The field name maps to a one-message list, in the same shape that Errors builds.
        return new ApiError(400, map(field, Collections.singletonList(message)));
    }

    private static int number(String value, int fallback) {
        try {
            // A negative number becomes 0 and text that is not a number gives the fallback, so
            // "-5" gives 0 and "x" gives the fallback.
            return value == null ? fallback : Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int choice(String value, String field, Set<Integer> ids) {
        try {
            int id = Integer.parseInt(value);
            if (ids.contains(id)) {
                return id;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        // Reached both for a value that is not a number and for an id missing from the set.
        throw fieldError(field, "Select a valid choice. " + value + " is not one of the available choices.");
    }

    private static String encode(String s) {
        try {
            // Form encoding: a space becomes '+'. UnsupportedEncodingException, which can't happen
            // for UTF-8, is an IOException, hence the catch.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            // '+' becomes a space here; a malformed percent escape throws
            // IllegalArgumentException.
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String[]> pairs(String encoded) {
        List<String[]> list = new ArrayList<>();
        if (encoded != null && !encoded.isEmpty()) {
            // Empty parts are skipped, a part without '=' gets an empty value, and only the first
            // '=' splits. For example, "a=1&&b&x=p=q" gives [a,1], [b,""], [x,"p=q"].
            for (String part : encoded.split("&")) {
                if (!part.isEmpty()) {
                    int eq = part.indexOf('=');
                    list.add(eq < 0 ? new String[]{decode(part), ""}
                            : new String[]{decode(part.substring(0, eq)), decode(part.substring(eq + 1))});
                }
            }
        }
        return list;
    }

    private static final class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final String host;
        final List<String[]> queryPairs;
        final List<String[]> formPairs;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            // Upper-cased, so a method sent as "get" still matches the routes.
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            path = exchange.getRequestURI().getPath();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            // Links in replies use the Host the client sent, so they point back to whatever
            // address it used; without the header they fall back to loopback and the local port.
            host = hostHeader != null ? hostHeader : "127.0.0.1:" + exchange.getLocalAddress().getPort();
            // The raw query is split before decoding, so an encoded '&' inside a value does not
            // split it.
            queryPairs = pairs(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = exchange.getRequestBody()) {
                byte[] bytes = readAll(in);
                // The body is always read in full, but form fields come only from a urlencoded
                // body. A JSON body leaves every form field missing, so required fields answer
                // "This field is required.".
                formPairs = type != null && type.startsWith("application/x-www-form-urlencoded")
                        ? pairs(new String(bytes, StandardCharsets.UTF_8)) : new ArrayList<>();
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        boolean is(String m) {
            return method.equals(m);
        }

        void allow(String m) {
            if (!method.equals(m)) {
                // Answers 405 with the method name in the message.
                throw new ApiError(405, detail("Method \"" + method + "\" not allowed."));
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        List<String> queries(String name) {
            List<String> values = new ArrayList<>();
            for (String[] pair : queryPairs) {
                if (pair[0].equals(name)) {
                    values.add(pair[1]);
                }
            }
            return values;
        }

        String query(String name) {
            List<String> values = queries(name);
            // Only the first value counts; queries() gives all of them.
            return values.isEmpty() ? null : values.get(0);
        }

        String form(String name) {
            for (String[] pair : formPairs) {
                if (pair[0].equals(name)) {
                    // The first pair with this name wins; later duplicates are ignored.
                    return pair[1];
                }
            }
            return null;
        }
    }

    /** Field errors in the order they are found, answered together as 400. */
    private static final class Errors {
        final Map<String, Object> fields = new LinkedHashMap<>();

        void add(String field, String message) {
            // Keeps only the first message per field, so a later check on the same field cannot
            // replace an earlier, more basic error.
            if (!fields.containsKey(field)) {
                fields.put(field, Collections.singletonList(message));
            }
        }

        String required(Request r, String field) {
            String value = r.form(field);
            // A missing field returns null along with the error. A blank one gets its own message
            // and also returns null, so callers can test the result for null after check().
            if (value == null) {
                add(field, "This field is required.");
            } else if (value.trim().isEmpty()) {
                add(field, "This field may not be blank.");
                return null;
            }
            return value;
        }

        String email(Request r, String field) {
            String value = required(r, field);
            if (value != null && !EMAIL.matcher(value.trim()).matches()) {
                add(field, "Enter a valid email address.");
                return null;
            }
            // The returned e-mail is trimmed, unlike the values that required returns.
            return value == null ? null : value.trim();
        }

        String password(Request r, String field) {
            String value = required(r, field);
            // The minimum of 8 is counted on the untrimmed value.
            if (value != null && value.length() < 8) {
                add(field, "This password is too short. It must contain at least 8 characters.");
                return null;
            }
            return value;
        }

        String max(Request r, String field, int length) {
            String value = required(r, field);
            if (value != null && value.length() > length) {
                add(field, "Ensure this field has no more than " + length + " characters.");
            }
            return value;
        }

        void check() {
            if (!fields.isEmpty()) {
                // One 400 carries every field that failed, in the order the fields were checked.
                throw new ApiError(400, fields);
            }
        }
    }

    private static final class ApiError extends RuntimeException {
        final int status;
        final Object body;

        ApiError(int status, Object body) {
            // No message, no suppressed exceptions and no stack trace, which keeps this cheap to
            // throw for ordinary replies.
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** A reply answered with 201 Created. */
    private static final class Created {
        final Object body;

        Created(Object body) {
            this.body = body;
        }
    }

    // ---- Seed file ----

    private static final class Seed {
        /**
         * Each field is filled from the snake_case key of the same name, for example "follow_us"
         * for followUs.
         */
        List<Category> categories;
        List<City> cities;
        List<Article> articles;
        List<StaticPage> staticPages;
        Map<String, String> followUs;
        Map<String, String> contactInfo;
        String aboutUs;
        String advertise;
        String privacy;
        List<SeedUser> users = new ArrayList<>();

        Category category(int id) {
            for (Category c : categories) {
                if (c.id == id) {
                    return c;
                }
            }
            // An IllegalStateException here reaches handle as a 500.
            throw new IllegalStateException("seed: no category " + id);
        }

        City city(int id) {
            for (City c : cities) {
                if (c.id == id) {
                    return c;
                }
            }
            throw new IllegalStateException("seed: no city " + id);
        }

        /**
         * Rebuilt on every call, so page() builds it once per request.
         */
        Set<Integer> categoryIds() {
            Set<Integer> ids = new LinkedHashSet<>();
            for (Category c : categories) {
                ids.add(c.id);
            }
            return ids;
        }

        Set<Integer> cityIds() {
            Set<Integer> ids = new LinkedHashSet<>();
            for (City c : cities) {
                ids.add(c.id);
            }
            return ids;
        }
    }

    private static final class Category {
        int id;
        String name;
        String symbol;
        String checkedSymbol;
        String symbolArticleDetail;
        String symbolArticleShort;
    }

    private static final class City {
        int id;
        String name;
    }

    private static final class StaticPage {
        String name;
        String symbol;
        String content;
    }

    private static final class SeedUser {
        String email;
        String fullName;
        String password;
    }

    /** An article as the seed holds it: ids for categories, city and related articles, picture names. */
    private static final class Article {
        int id;
        /**
         * An Integer, so a missing "order" is answered as null rather than 0.
         */
        Integer order;
        String titleEn;
        /**
         * The defaults hold when the seed omits a key, so fields such as titleAr and phone can be
         * tested with isEmpty.
         */
        String titleAr = "";
        String shortContent = "";
        String contentEn = "";
        String contentAr = "";
        List<Integer> categories = new ArrayList<>();
        int city;
        List<String> images = new ArrayList<>();
        String video;
        String phone = "";
        String website = "";
        String address = "";
        String facebookUrl = "";
        String twitterUrl = "";
        String instagramUrl = "";
        String snapchatUrl = "";
        String socialNickname = "";
        /**
         * Null when the seed gives no location, which makes location_button false.
         */
        Map<String, Double> location;
        List<Map<String, String>> mapButtons = new ArrayList<>();
        List<Map<String, String>> openingHours = new ArrayList<>();
        List<String> events = new ArrayList<>();
        List<Integer> related = new ArrayList<>();
        /**
         * Starting counts from the seed: views is copied into the views map at startup, and likes
         * is added to the likers set's size in every reply.
         */
        int views;
        int likes;
    }
}
