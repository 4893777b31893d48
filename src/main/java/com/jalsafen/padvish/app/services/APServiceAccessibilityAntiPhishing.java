/*
 * Watches the address bars of a fixed list of browsers through accessibility events and decides
 * whether the current site is a valid payment gateway, an invalid one, or unknown. Each event that
 * passes the checks yields a lowercase host. That host is checked first against user-saved links
 * by exact match, then against a hard-coded domain suffix, then against server links by the SHA-1
 * of "host:443". A known host opens the valid or invalid gateway activity and records a
 * transaction. An unknown host makes the service gather all visible text and, if the text looks
 * like a card payment form, treat the site as invalid. The static flags and the lastUrl and
 * lastDecisionTime fields gate and throttle this work.
 */
package com.jalsafen.padvish.app.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.jalsafen.padvish.app.antiphishing.APActivityAntiPhishingInvalidGateway;
import com.jalsafen.padvish.app.antiphishing.APActivityAntiPhishingMain;
import com.jalsafen.padvish.app.antiphishing.APActivityAntiPhishingValidGateway;
import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingServerLinksRepository;
import com.jalsafen.padvish.databases.repositories.AntiPhishingTransactionsRepository;
import com.jalsafen.padvish.databases.repositories.AntiPhishingUserLinksRepositorySingle;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;
import com.padvish.antivirus.R;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class APServiceAccessibilityAntiPhishing extends AccessibilityService {

    /**
     * Holds the host of the last page examined. The same host on the next event ends processing
     * early. readContent sets this back to null when the page is not a payment form, so the same
     * host is examined again.
     */
    String lastUrl = null;
    /**
     * Set only in onCreate. While it is false, every accessibility event is ignored.
     */
    private static boolean hasAnyActiveLicense;
    /**
     * Set to true whenever a new host is seen. Set to false when the host repeats or after the
     * page text has been scanned.
     */
    public static boolean forceCalculate = true;
    /**
     * Set to true once a gateway activity is launched. While it is true, onAccessibilityEvent
     * returns at once, and because the field is static this holds for every instance.
     */
    public static boolean isIntentSentForShowingDialog = false;
    private AntiPhishingUserLinksRepositorySingle userLinksRepository;
    private AntiPhishingServerLinksRepository serverLinksRepository;
    private AntiPhishingTransactionsRepository transactionsRepository;
    /**
     * Wall-clock time of the last event that passed the throttle. It starts at 0, so the first
     * event always passes.
     */
    private long lastDecisionTime = 0;

    @Override
    public void onCreate() {
        // The license result is cached in a private static field that only this line writes, so a
        // license change takes effect only when the service is created again.
        hasAnyActiveLicense = LicenseUtilities.getInstance(getBaseContext()).hasAnyActiveLicense();
        if (hasAnyActiveLicense) {
            // onDestroy sends the same package-scoped broadcast. It carries no extras, so it marks
            // both start and stop without stating which one happened.
            Intent intent = new Intent("action change state phishing");
            intent.setPackage(this.getPackageName());
            sendBroadcast(intent);
            startForeground(96, APNotificationManager.prepareNotification(R.drawable.ic_notification_anti_phishing, true, getResources().getString(R.string.txt_notif_title_anti_phishing_service), null, getApplicationContext(), APActivityAntiPhishingMain.class, false));
            // The repositories are created here only when a license exists. onAccessibilityEvent
            // and launchAppropriateDialogState create them again if they are null.
            transactionsRepository = new AntiPhishingTransactionsRepository(this.getApplication());
            userLinksRepository = new AntiPhishingUserLinksRepositorySingle(this.getApplication());
            serverLinksRepository = new AntiPhishingServerLinksRepository(this.getApplication());
        } else {
            // Without a license the repositories stay null and hasAnyActiveLicense stays false, so
            // every event is dropped at the first check.
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent("action change state phishing");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the stop action is handled. Any other intent, or a null intent, just returns
        // START_STICKY.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("ACTION_STOP_FORGROUND_SERVICE")) {
                // disableSelf turns the accessibility service off. Then the foreground
                // notification is removed and this start is stopped.
                disableSelf();
                stopForeground(true);
                stopSelfResult(startId);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onServiceConnected() {
        try {
            // Sets the service configuration at runtime. FLAG_REPORT_VIEW_IDS is needed so
            // findAccessibilityNodeInfosByViewId can match the address bar ids in
            // getSupportedBrowsers, and events are batched at most every 100 ms.
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            info.flags = AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
            // Window state changes are requested too, but onAccessibilityEvent acts only on
            // content changes.
            info.eventTypes = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
            info.notificationTimeout = 100;
            setServiceInfo(info);
        } catch (Exception e) {
            String msg = e.getMessage();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The checks run cheapest first: the license and pending-dialog flags, then the event
        // type, then a two-second throttle.
        if (!hasAnyActiveLicense || isIntentSentForShowingDialog)
            return;

        if (!(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)) return;

        // 0x7d0 is 2000 ms. lastDecisionTime is updated as soon as an event passes, even if the
        // event is later dropped for an unknown browser or a missing URL. For example, events at
        // 0, 1500 and 2100 ms let through only the first and the third.
        if (System.currentTimeMillis() - lastDecisionTime < 0x7d0)
            return;
        lastDecisionTime = System.currentTimeMillis();

        String packageName = event.getPackageName() != null ? event.getPackageName().toString() : null;
        // This is the root of the active window. Both the address bar lookup and readContent
        // search it.
        AccessibilityNodeInfo parentNode = getRootInActiveWindow();

        if (packageName != null && parentNode != null) {
            List<String[]> supportedBrowsers = getSupportedBrowsers();
            String[] supportedBrowser = null;
            // Matches the event's package against the first column. The second column is the
            // address bar view id to search for.
            for (String[] sb : supportedBrowsers) {
                if (sb[0].equals(packageName)) {
                    supportedBrowser = sb;
                    break;
                }
            }

            if (supportedBrowser == null) return;

            // captureUrl already reduces the bar text to a lowercase host. It returns null when
            // the bar is focused, empty or missing.
            String url = captureUrl(parentNode, supportedBrowser);

            if (url == null) return;

            // The host is recorded before the lookups run. A repeat of the same host returns here,
            // so each host is looked up once until readContent clears lastUrl.
            if (lastUrl == null) {
                lastUrl = url;
                forceCalculate = true;
            } else if (lastUrl.equals(url)) {
                forceCalculate = false;
                return;
            } else {
                lastUrl = url;
                forceCalculate = true;
            }

            // Creating the repositories here when they are null keeps the lookups below from
            // hitting a null repository.
            if (userLinksRepository == null) {
                userLinksRepository = new AntiPhishingUserLinksRepositorySingle(this.getApplication());
            }
            if (serverLinksRepository == null) {
                serverLinksRepository = new AntiPhishingServerLinksRepository(this.getApplication());
            }

            // url is already a bare host, so this second parse returns it unchanged. For example,
            // "bank.example" stays "bank.example".
            final String domainName = getDomain(url);

            if (domainName == null) {
                return;
            }

            // Carries the SHA-1 of "host:443" from resolveUserLink into resolveServerLink. The
            // empty start value is replaced only after the user-link and suffix checks fail.
            final AtomicReference<String> domainNameSha1 = new AtomicReference<>("");

            // Check the user links in the background, then read the page on the main thread
            Single<List<AntiPhishingUserLinkEntity>> userLinksSingle = userLinksRepository.getAllUserLinksAsSingle().subscribeOn(Schedulers.io());
            // The chain yields an empty string when a decision was made or the host could not be
            // hashed. It yields the host itself when no list knows it. The user-link check runs on
            // the io scheduler, while the page text is read on the main thread.
            Single<String> resolvedSingle = userLinksSingle.flatMap(
                    userLinks -> resolveUserLink(domainName, domainNameSha1, userLinks));
            Scheduler mainThread = AndroidSchedulers.mainThread();
            // Errors go to consumeError and are dropped. Supplying an error consumer keeps RxJava
            // from routing them to its global error handler.
            resolvedSingle.observeOn(mainThread).subscribe(
                    content -> readContentIfNotEmpty(content, domainName),
                    e -> consumeError(e));
        }
    }

    @Override
    public void onInterrupt() {
    }

    private String captureUrl(AccessibilityNodeInfo parent, String[] supportedBrowser) {
        // Only the first node with the browser's address bar id is used.
        List<AccessibilityNodeInfo> nodes = parent.findAccessibilityNodeInfosByViewId(supportedBrowser[1]);

        if (nodes != null && !nodes.isEmpty()) {
            AccessibilityNodeInfo addressBarNodeInfo = nodes.get(0);

            // A focused bar yields null, so text that is still being edited is never looked up.
            if (addressBarNodeInfo.isFocused()) {
                return null;
            }

            CharSequence urlCharSequence = addressBarNodeInfo.getText();

            if (urlCharSequence == null) return null;

            // The text is lowercased before parsing. Only the host is kept; the scheme, path and
            // query are dropped.
            return getDomain(urlCharSequence.toString().toLowerCase());
        }

        return null;
    }

    /**
     * Returns null for null, empty or unparsable input, because getDomainUri then yields null and
     * the null dereference is caught.
     */
    private String getDomain(String urlString) {
        try {
            URI uri = getDomainUri(urlString);
            return uri.getHost();
        } catch (Exception e) {
            String msg = e.getMessage();
            return null;
        }
    }

    private URI getDomainUri(String urlString) {
        try {
            if (urlString == null || urlString.isEmpty()) {
                return null;
            }
            if (!urlString.startsWith("http")) {
                urlString = "https://" + urlString;
            }
            return new URI(urlString);
        } catch (Exception e) {
            String msg = e.getMessage();
            return null;
        }
    }

    /**
     * Compares the host against the user entries by exact, case-sensitive match. The first match
     * decides: 1 for a true link type, 0 for false, and -1 when nothing matches. An entry whose
     * check throws is skipped.
     */
    private int checkUserLink(List<AntiPhishingUserLinkEntity> result, String domainName) {
        for (AntiPhishingUserLinkEntity anti : result) {
            try {
                if (domainName.equals(anti.getDomainName())) {
                    return anti.getLinkType() ? 1 : 0; //-1 => the domain is not registered. Otherwise the domain is registered and the next process should be applied
                }
            } catch (Exception e) {
                String msg = e.getMessage();
            }
        }
        return -1;
    }

    /**
     * An empty result means a decision was already made or hashing failed. So only a host unknown
     * to both lists has its page text scanned.
     */
    private void readContentIfNotEmpty(String content, String domainName) {
        if (!content.isEmpty())
            readContent(domainName);
    }

    /**
     * All four groups must be present: a card-number style phrase, either month and year together
     * or the CVV2 phrase, an expiration phrase, and a password phrase. The text arrives
     * lowercased, so a resource string with capital letters can never match.
     */
    private boolean isPaymentPage(String pageContent) {
        boolean isCardNumber = pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_card_number)) ||
                pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_card_information)) ||
                pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_remained_time1)) ||
                pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_remained_time2));
        boolean isCvv2 = (pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_month)) && pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_year))) ||
                pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_cvv2));
        boolean isExpirationDate = pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_expiration_date1)) ||
                pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_expiration_date2));
        boolean isSecondPassword = pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_second_password)) ||
                pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_password_of_internet1)) ||
                pageContent.contains(getResources().getString(R.string.antiphishing_txt_content_password_of_internet2));
        return isCardNumber && isCvv2 && isExpirationDate && isSecondPassword;
    }

    private void readContent(String url) {
        AccessibilityNodeInfo source = getRootInActiveWindow();

        StringBuilder sb = new StringBuilder();
        ArrayList<AccessibilityNodeInfo> nodes = new ArrayList<AccessibilityNodeInfo>();
        // Returns false only when there is no root for the active window. In that case nothing is
        // decided and lastUrl keeps the host, so that host is not examined again until the host
        // changes.
        if (!getAllChildNodeInfo(source, nodes)) {
            return;
        }
        for (AccessibilityNodeInfo node : nodes) {
            if (node == null || node.getText() == null) {
                continue;
            }

            final String data = node.getText().toString().toLowerCase();

            if (data.isEmpty()) {
                continue;
            }

            // Non-empty texts are joined with single spaces in tree order, so phrases held in
            // separate nodes can each still be found.
            sb.append(data);
            sb.append(" ");
        }

        final boolean isOnPaymentPage = isPaymentPage(sb.toString());

        forceCalculate = false;

        if (isOnPaymentPage) {
            // A payment form on a host that neither list knows is treated as an invalid gateway.
            launchAppropriateDialogState(url, false);
        } else {
            // Clearing lastUrl lets the next event on the same host run the whole check again, so
            // a payment form that appears later on that page is still caught.
            lastUrl = null;
        }
    }

    private void launchAppropriateDialogState(String url, boolean isValid) {
        if (isValid) {
            Intent intent = new Intent(this, APActivityAntiPhishingValidGateway.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            getApplicationContext().startActivity(intent);
            isIntentSentForShowingDialog = true;
            if (transactionsRepository == null) {
                transactionsRepository = new AntiPhishingTransactionsRepository(this.getApplication());
            }
            AntiPhishingTransactionEntity message = new AntiPhishingTransactionEntity(AntiPhishingTransactionType.SAFE, url, url, "0.0.0.0", new Date(), getTopAppName(getApplicationContext()), getTopAppPackageName(getApplicationContext()));
            transactionsRepository.insert(message);
            Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_PHISHING_DETECT_SECURE_GATEWAY, this.getApplication());
        } else {
            Intent intent = new Intent(this, APActivityAntiPhishingInvalidGateway.class);
            // The invalid activity receives the host under INVALID_GATEWAY_DOMAIN. The valid
            // activity gets no extra.
            intent.putExtra("INVALID_GATEWAY_DOMAIN", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            getApplicationContext().startActivity(intent);
            isIntentSentForShowingDialog = true;
            if (transactionsRepository == null) {
                transactionsRepository = new AntiPhishingTransactionsRepository(this.getApplication());
            }
            AntiPhishingTransactionEntity message = new AntiPhishingTransactionEntity(AntiPhishingTransactionType.FRAUD, url, url, "0.0.0.0", new Date(), getTopAppName(getApplicationContext()), getTopAppPackageName(getApplicationContext()));
            transactionsRepository.insert(message);
            // Only the invalid case vibrates, for 750 ms.
            Utilities.vibrate(getApplicationContext(), 750L);
            Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_PHISHING_DETECT_PHISHING_GATEWAY, this.getApplication());
        }
    }

    /**
     * String.valueOf on the AtomicReference gives the string it holds, which is the SHA-1 set in
     * resolveUserLink. A hit launches the dialog and returns an empty string. A miss or an empty
     * list returns the host, so readContentIfNotEmpty scans the page.
     */
    private String resolveServerLink(AtomicReference<String> domainNameSha1, String domainName, List<AntiPhishingServerLinkEntity> serverLinks) {
        if (serverLinks != null && !serverLinks.isEmpty()) {
            int serverLinkType = checkServerLink(serverLinks, String.valueOf(domainNameSha1));
            if (serverLinkType != -1) { //-1 means gateway is not present in the database
                final boolean isGatewayValid = serverLinkType == 1;
                launchAppropriateDialogState(domainName, isGatewayValid);
                return "";
            }
        }
        return domainName;
    }

    /**
     * Works like checkUserLink, but compares the hash with each server entry's domain name field.
     */
    private int checkServerLink(List<AntiPhishingServerLinkEntity> result, String domainSha1) {
        for (AntiPhishingServerLinkEntity anti : result) {
            try {
                if (domainSha1.equals(anti.getDomainName())) {
                    return anti.getLinkType() ? 1 : 0; //-1 => the domain is not registered. Otherwise the domain is registered and the next process should be applied
                }
            } catch (Exception e) {
                String msg = e.getMessage();
            }
        }
        return -1;
    }

    /**
     * Decides in order. A user entry for the exact host wins. Next, a host ending in the
     * hard-coded suffix counts as valid. Last, the server list is searched by hash. Every branch
     * that decides or fails returns a Single holding an empty string.
     */
    private SingleSource<String> resolveUserLink(String domainName, AtomicReference<String> domainNameSha1, List<AntiPhishingUserLinkEntity> userLinks) {
        if (userLinks != null && !userLinks.isEmpty()) {
            int userLinkType = checkUserLink(userLinks, domainName);
            if (userLinkType != -1) { //-1 means gateway is not present in the database
                final boolean isGatewayValid = userLinkType == 1;
                launchAppropriateDialogState(domainName, isGatewayValid);
                return Single.just("");
            }
        }

        // Because the suffix starts with a dot, endsWith needs a subdomain. The bare suffix domain
        // alone falls through to the server check.
        if (domainName.endsWith(".shaparak.ir")) {
            launchAppropriateDialogState(domainName, true);
            return Single.just("");
        } else {
            String address = getAddressInFormat(domainName);
            if (address == null) {
                return Single.just("");
            } else {
                // For a host such as "bank.example", the text that is hashed is
                // "bank.example:443".
                domainNameSha1.set(Utilities.getStringSHA1Hash(address));
                if (domainNameSha1.get() == null) {
                    return Single.just("");
                } else {
                    // The server list is fetched only when the earlier checks fail. Its result is
                    // mapped to the same empty-or-host string.
                    Single<List<AntiPhishingServerLinkEntity>> serverLinks = serverLinksRepository.getAllServerLinksAsSingle();
                    return serverLinks.map(
                            links -> resolveServerLink(domainNameSha1, domainName, links));
                }
            }
        }
    }

    /**
     * Uses port 80 for an http scheme and 443 otherwise. This class passes bare hosts, which have
     * either no scheme or the https scheme that getDomainUri adds, so the port here is 443. Any
     * failure, such as a null URI, returns null.
     */
    private String getAddressInFormat(String urlString) {
        try {
            URI uri = getDomainUri(urlString);
            String port;
            if (uri.getScheme() != null && uri.getScheme().equals("http"))
                port = "80";
            else
                port = "443";
            return uri.getHost() + ":" + port;
        } catch (Exception e) {
            String msg = e.getMessage();
            return null;
        }
    }

    /**
     * Walks depth-first, parent before children, and adds every node reachable from info. A null
     * child ends only its own branch. Returns false only when the starting node or the list is
     * null.
     */
    private boolean getAllChildNodeInfo(AccessibilityNodeInfo info, ArrayList<AccessibilityNodeInfo> nodes) {
        if (info == null || nodes == null) {
            return false;
        }
        nodes.add(info);
        int cCount = info.getChildCount();
        for (int i = 0; i < cCount; i++) {
            getAllChildNodeInfo(info.getChild(i), nodes);
        }
        return true;
    }

    /**
     * Picks the package with the latest last-used timestamp among the usage stats. Returns an
     * empty string when there are none or when the query throws.
     */
    private static String getTopAppPackageName(Context context) {
        String topPackageName = "";

        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            Date currentDate = new Date();
            // The window reaches one minute (1000 * 60 ms) back from now and is queried at daily
            // granularity.
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentDate.getTime() - 1000 * 60, currentDate.getTime());
            long lastTimeStamp = 0;
            for (int i = 0; i < stats.size(); i++) {
                UsageStats currentStats = stats.get(i);
                if (currentStats.getLastTimeStamp() > lastTimeStamp) {
                    lastTimeStamp = currentStats.getLastTimeStamp();
                    topPackageName = currentStats.getPackageName();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            topPackageName = "";
        }

        return topPackageName;
    }

    /**
     * Browser packages listed in resources map to their display names. Any other package is cut to
     * the text after its last dot and passed to Utilities.shrinkString with 12, so
     * "com.example.app" gives "app". An empty package name has no dot, so lastIndexOf returns -1
     * and substring(0) keeps the empty string.
     */
    public static String getTopAppName(Context context) {
        String appName;

        String packageName = getTopAppPackageName(context);
        if (packageName.equals(context.getResources().getString(R.string.chrome_package_name))) {
            appName = context.getResources().getString(R.string.txt_antiphishing_browser_chrome);
        } else if (packageName.equals(context.getResources().getString(R.string.firefox_package_name))) {
            appName = context.getResources().getString(R.string.txt_antiphishing_browser_firefox);
        } else {
            final int indexOfDot = packageName.lastIndexOf(".");

            appName = packageName.substring(indexOfDot + 1);
            appName = Utilities.shrinkString(appName, 12);
        }

        return appName;
    }

    /**
     * Each pair holds a package name and the full view id of that browser's address bar. A new
     * list is built on every call, and the first package match wins.
     */
    private List<String[]> getSupportedBrowsers() {
        return Arrays.asList(
                new String[]{"com.android.chrome", "com.android.chrome:id/url_bar"},
                new String[]{"org.mozilla.firefox", "org.mozilla.firefox:id/mozac_browser_toolbar_url_view"},
                new String[]{"com.opera.browser", "com.opera.browser:id/url_field"},
                new String[]{"com.microsoft.emmx", "com.microsoft.emmx:id/url_bar"},
                new String[]{"com.brave.browser", "com.brave.browser:id/url_bar"},
                new String[]{"com.duckduckgo.mobile.android", "com.duckduckgo.mobile.android:id/omnibarTextInput"},
                new String[]{"com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser:id/url"},
                new String[]{"com.ucmobile.intl", "com.ucmobile.intl:id/url"},
                new String[]{"com.qwant.liberty", "com.qwant.liberty:id/url_bar"}
        );
    }

    /**
     * Drops every error from the lookup chain. lastUrl was already set before the chain ran, so a
     * failed lookup is not retried until the host changes.
     */
    private static void consumeError(Throwable throwable) {
    }
}
