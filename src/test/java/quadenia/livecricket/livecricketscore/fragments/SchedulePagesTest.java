/*
 * Drives the schedule screen end to end under Robolectric. Each test taps a card on the schedule
 * types screen, opens the ScheduleActivity it starts, and points the three pager pages (series,
 * country, month) at a local TestServer. The pages' loads are called directly and the main looper
 * is idled until spinners and lists settle, so the test decides the order in which answers arrive.
 * check reads spinner entries and list rows back from the views and follows taps to the scorecard
 * and series screens. The field screen holds the last opened activity, which page, check and leave
 * all read, so open must run before them.
 */
package quadenia.livecricket.livecricketscore.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static quadenia.livecricket.livecricketscore.TestServer.loadTwice;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quadenia.livecricket.livecricketscore.R;
import quadenia.livecricket.livecricketscore.TestServer;
import quadenia.livecricket.livecricketscore.activity.Activity_Schedule_type;
import quadenia.livecricket.livecricketscore.activity.FullScorecardActivity;
import quadenia.livecricket.livecricketscore.activity.ScheduleActivity;
import quadenia.livecricket.livecricketscore.activity.SeriesActivity;

/**
 * The schedule pages, reached from Activity_Schedule_type's cards, on the fixtures document the
 * server serves (json/schedule/fixtures.json): each page lists the unplayed fixtures of its type,
 * fills its spinner, and shows the chosen entry's fixtures; taps open the scorecard and the series.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulePagesTest {
    /**
     * Country entries in the order every country page lists them for the fixtures document; the
     * gap documents expect only the first two.
     */
    private static final List<String> COUNTRIES = asList("India", "Australia", "England");
    /**
     * Spinner entries of the All series page; the International, T20 and Domestic series pages
     * each expect a two-entry subset of these, in the same order.
     */
    private static final List<String> ALL_SERIES =
            asList("Border Trophy", "Ranji Trophy", "Premier League", "Ashes", "Sheffield Shield", "Big Bash");

    /**
     * JUnit builds a new instance for each test, so every test gets its own server, and close
     * releases it afterwards.
     */
    private final TestServer server;
    /**
     * Tests that serve another document on /schedule keep using this same address.
     */
    private final String url;
    /**
     * Set by every call to open, so a second open in one test moves page, check and leave over to
     * the new screen.
     */
    private ScheduleActivity screen;

    public SchedulePagesTest() throws Exception {
        // Every test starts with /schedule answering the fixtures document; tests that need
        // another document call serve again on the same path.
        server = new TestServer().serve("/schedule", "schedule/fixtures.json");
        url = server.url("/schedule");
    }

    @After
    public void close() {
        server.close();
    }

    @Test
    public void allCardShowsEveryUnplayedFixture() {
        // The types screen is kept so that the ad checks below run on the very screen that open
        // then taps.
        Activity_Schedule_type types = Robolectric.buildActivity(Activity_Schedule_type.class).setup().get();
        // The native ad never loads under Robolectric: its view stays hidden behind the thumbnail.
        assertEquals(View.GONE, types.findViewById(R.id.native_ad_view).getVisibility());
        assertEquals(View.VISIBLE, types.findViewById(R.id.img_thumb).getVisibility());
        // Passing types makes open tap the card on this screen instead of building a new one.
        AllScheduleFragment series = open(types, R.id.cv_all, "All", "All Fixtures", "All SERIES");
        AllScheduleFragment2 country = page(1);
        ScheduleFragment month = page(2);
        // The pages keep their addresses in differently named fields, so each is set by hand; this
        // has to come after open, whose startup loads have already ended with no address.
        series.scheduleUrl = country.matchesUrl = month.requestUrl = url;
        // Only the series and country pages are waited on between their two loads; the month
        // page's loads run back to back.
        loadPages(series, series::loadSeries, series::loadSchedule, country, country::loadCountries, country::loadMatches,
                month::loadSeries, month::loadMatches);

        // Each page lists the fixtures of the entry its spinner shows, whichever answer came first.
        Intent scorecard = check(series, ALL_SERIES, asList("1st Test"), 3, asList("2nd Test"), "102", "12");
        // The row's text views are joined by " | ", so the double spaces come from the team names
        // themselves: "England " and " Australia", as the extras below confirm.
        assertEquals("Ashes | 2024-04-11,09:30 | England  |  Australia | 2nd Test | Lord's", TestServer.texts(rows(series).get(0)));
        assertEquals("England ", scorecard.getStringExtra("t1name"));
        assertEquals(" Australia", scorecard.getStringExtra("t2name"));

        // Index 1 selects Australia, whose four fixtures span Tests, a domestic round and a league
        // match.
        check(country, COUNTRIES, asList("1st Test", "Round 1", "Match 1"), 1, asList("1st Test", "2nd Test", "Round 2", "Match 2"), "101", "11");
        // A month page selects its first month as soon as its spinner is filled.
        check(month, asList("Mar,2024", "Apr,2024", "May,2024"), asList("1st Test", "Round 1"), 2,
                asList("Round 2", "Match 2"), "202", "22");
    }

    @Test
    public void internationalCardShowsCategoryNineFixtures() {
        // Passing null builds a fresh types screen for this test.
        SeriesScheduleFragment series = open(null, R.id.cv_international, "International", "International Fixtures", "SERIES");
        CountryScheduleFragment country = page(1);
        ScheduleFragment4 month = page(2);
        // Each page type names its address field differently, so the three are set separately.
        series.scheduleUrl = country.scheduleUrl = month.url = url;
        loadPages(series, series::loadSeries, series::loadMatches, country, country::loadCountries, country::loadMatches,
                month::loadSeries, month::loadSchedule);

        // Only Border Trophy and Ashes reach this spinner; index 1 (Ashes) leaves just the 2nd
        // Test listed.
        check(series, asList("Border Trophy", "Ashes"), asList("1st Test"), 1, asList("2nd Test"), "102", "12");
        check(country, COUNTRIES, asList("1st Test"), 2, asList("2nd Test"), "102", "12");
        check(month, asList("Mar,2024", "Apr,2024"), asList("1st Test"), 1, asList("2nd Test"), "102", "12");
    }

    @Test
    public void t20CardShowsLeagueFixtures() {
        // T20 pages use a field named url on all three pages.
        ScheduleTypeTwoFragment series = open(null, R.id.cv_t20, "T20", "T20 Leagues", "SERIES");
        ScheduleFragment2 country = page(1);
        CategoryTwoScheduleFragment month = page(2);
        series.url = country.url = month.url = url;
        loadPages(series, series::loadSeries, series::loadMatches, country, country::loadCountries, country::loadMatches,
                month::loadSeries, month::loadMatches);

        // Ashes ([9]) follows Premier League ([9,2]) in the answer, and is no T20 league.
        check(series, asList("Premier League", "Big Bash"), asList("Match 1"), 1, asList("Match 2"), "302", "32");
        // The country page lists only league fixtures: Match 1 under India, Match 2 once index 1
        // (Australia) is chosen.
        check(country, COUNTRIES, asList("Match 1"), 1, asList("Match 2"), "302", "32");
        check(month, asList("Apr,2024", "May,2024"), asList("Match 1"), 1, asList("Match 2"), "302", "32");
    }

    @Test
    public void domesticCardShowsDomesticFixtures() {
        // The Domestic country page keeps its address in matchesUrl, unlike its two siblings.
        ScheduleTypeOneFragment series = open(null, R.id.cv_domestic, "Domestic", "Domestic Fixtures", "SERIES");
        ScheduleFragment3 country = page(1);
        CategoryOneScheduleFragment month = page(2);
        series.url = country.matchesUrl = month.url = url;
        loadPages(series, series::loadSeries, series::loadMatches, country, country::loadCountries, country::loadMatches,
                month::loadSeries, month::loadMatches);

        // Only Ranji Trophy and Sheffield Shield are listed; choosing index 1 shows Round 2.
        check(series, asList("Ranji Trophy", "Sheffield Shield"), asList("Round 1"), 1, asList("Round 2"), "202", "22");
        check(country, COUNTRIES, asList("Round 1"), 1, asList("Round 2"), "202", "22");
        check(month, asList("Mar,2024", "May,2024"), asList("Round 1"), 1, asList("Round 2"), "202", "22");
    }

    @Test
    public void errorAnswerLeavesPagesEmpty() {
        AllScheduleFragment series = open(null, R.id.cv_all, "All", "All Fixtures", "All SERIES");
        AllScheduleFragment2 country = page(1);
        ScheduleFragment month = page(2);
        // "/down" is never registered on the server, so every load gets an error answer.
        series.scheduleUrl = country.matchesUrl = month.requestUrl = server.url("/down");
        // Each load runs once here, not through loadTwice, so exactly six requests reach the
        // server.
        series.loadSeries();
        series.loadSchedule();
        country.loadCountries();
        country.loadMatches();
        month.loadSeries();
        month.loadMatches();
        // Waiting on the request count as well keeps the wait from passing before the loads have
        // even been sent.
        TestServer.idleUntil(() -> server.requests.size() == 6 && !loading(series) && !loading(country) && !loading(month));
        for (Fragment page : asList(series, country, month)) {
            // After an error, the loading indicator is hidden, the spinner stays empty and no row
            // is listed.
            assertEquals(View.GONE, page.getView().findViewById(R.id.avi).getVisibility());
            assertEquals(0, entries(page).size());
            assertEquals(0, rows(page).size());
        }
    }

    /**
     * S12: on the five pages that read the series list, the fixtures answer comes before the series
     * answer; the rows still carry their series, so the series spinner, filled next, filters them.
     */
    @Test
    public void fixturesAnswerBeforeSeriesAnswer() {
        AllScheduleFragment all = open(null, R.id.cv_all, "All", "All Fixtures", "All SERIES");
        all.scheduleUrl = url;
        all.loadSchedule();
        // Before any series answer, the All page lists all six fixtures, unfiltered.
        shows(all, asList("1st Test", "2nd Test", "Round 1", "Round 2", "Match 1", "Match 2"));
        all.loadSeries();
        // Once the series spinner is filled, its first entry narrows the list to the 1st Test.
        check(all, ALL_SERIES, asList("1st Test"), 3, asList("2nd Test"), "102", "12");

        SeriesScheduleFragment international = open(null, R.id.cv_international, "International", "International Fixtures", "SERIES");
        ScheduleFragment4 month = page(2);
        international.scheduleUrl = month.url = url;
        international.loadMatches();
        // The month page runs only its fixtures load, so its months must come from that answer
        // alone.
        month.loadSchedule();
        shows(international, asList("1st Test", "2nd Test"));
        international.loadSeries();
        // Filtering happens only once the series answer arrives, which check waits for.
        check(international, asList("Border Trophy", "Ashes"), asList("1st Test"), 1, asList("2nd Test"), "102", "12");
        check(month, asList("Mar,2024", "Apr,2024"), asList("1st Test"), 1, asList("2nd Test"), "102", "12");

        ScheduleTypeTwoFragment t20 = open(null, R.id.cv_t20, "T20", "T20 Leagues", "SERIES");
        t20.url = url;
        t20.loadMatches();
        // Only league fixtures are listed before the series answer, since this page's fixtures
        // load already keeps its own category.
        shows(t20, asList("Match 1", "Match 2"));
        t20.loadSeries();
        check(t20, asList("Premier League", "Big Bash"), asList("Match 1"), 1, asList("Match 2"), "302", "32");

        ScheduleTypeOneFragment domestic = open(null, R.id.cv_domestic, "Domestic", "Domestic Fixtures", "SERIES");
        domestic.url = url;
        domestic.loadMatches();
        // Likewise only domestic rounds show before the series answer.
        shows(domestic, asList("Round 1", "Round 2"));
        domestic.loadSeries();
        check(domestic, asList("Ranji Trophy", "Sheffield Shield"), asList("Round 1"), 1, asList("Round 2"), "202", "22");
    }

    /**
     * Taps the card on the schedule types screen (a new one when types is null) and opens the
     * ScheduleActivity it starts, with its three pages; returns the first page once the loads
     * that start with the screen (to no address yet) have ended.
     */
    private <T extends Fragment> T open(Activity_Schedule_type types, int card, String type, String title, String firstTab) {
        // Null means the caller has no types screen of its own.
        if (types == null) {
            types = Robolectric.buildActivity(Activity_Schedule_type.class).setup().get();
        }
        // The card tap only records an Intent under Robolectric; getNextStartedActivity reads and
        // consumes it.
        types.findViewById(card).performClick();
        Intent intent = shadowOf(types).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        // The ScheduleActivity is built from the recorded Intent, so it sees the same "type" extra
        // the card set.
        screen = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals(title, ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(firstTab, ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        // The wait ends only when no page still shows its loading indicator, so later loads never
        // overlap the startup ones.
        TestServer.idleUntil(() -> !loading(page(0)) && !loading(page(1)) && !loading(page(2)));
        return page(0);
    }

    /**
     * Runs each load of the three pages twice, as opening them does; the series and country pages
     * are filled before their fixtures load.
     */
    private void loadPages(Fragment series, Runnable seriesNames, Runnable seriesFixtures, Fragment country,
            Runnable countryNames, Runnable countryFixtures, Runnable months, Runnable monthFixtures) {
        // Each loadTwice is given the same url; the order below is kept because each filled call
        // waits before the next fixtures load.
        loadTwice(url, seriesNames);
        // Waiting here means the names answer is applied before the fixtures load starts, so the
        // fixtures list follows the spinner's first entry.
        filled(series);
        loadTwice(url, seriesFixtures);
        loadTwice(url, countryNames);
        filled(country);
        loadTwice(url, countryFixtures);
        // No filled wait follows for the month page, as nothing later depends on its spinner being
        // filled first.
        loadTwice(url, months);
        loadTwice(url, monthFixtures);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's id and the
        // position. The unchecked cast makes a wrong page type fail with ClassCastException at the
        // caller's assignment.
        return (T) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /**
     * Waits for the page's answers, then checks the spinner's entries and the fixtures listed; chooses
     * the entry at choice and checks the fixtures then listed, and where a tap on the first of them
     * and on its series leads; returns the Intent the fixture tap starts.
     */
    private Intent check(Fragment page, List<String> entries, List<String> fixtures, int choice, List<String> chosen,
                       String matchId, String seriesId) {
        // Waiting for both the entries and the fixtures makes the check pass whichever answer
        // arrives first.
        TestServer.idleUntil(() -> entries(page).equals(entries) && descriptions(page).equals(fixtures));
        assertEquals(entries, entries(page));
        shows(page, fixtures);
        ((Spinner) page.getView().findViewById(R.id.spinner)).setSelection(choice);
        shows(page, chosen);

        // The tap targets are the first row listed after the selection.
        View row = rows(page).get(0);
        row.findViewById(R.id.ll_one).performClick();
        // Each getNextStartedActivity consumes the Intent, so the series tap below is read on its
        // own.
        Intent scorecard = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScorecardActivity.class.getName(), scorecard.getComponent().getClassName());
        assertEquals(matchId, scorecard.getStringExtra("match_id"));
        row.findViewById(R.id.ll_series).performClick();
        Intent series = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(seriesId, series.getStringExtra("series_id"));
        // The series name passed on must match the name the row shows.
        assertEquals(((TextView) row.findViewById(R.id.tv_name)).getText().toString(), series.getStringExtra("series_name"));
        return scorecard;
    }

    /** Waits until the page lists the fixtures with these descriptions, and checks it does. */
    private static void shows(Fragment page, List<String> fixtures) {
        // Fails through the assertion below if the wait ends without the fixtures showing.
        TestServer.idleUntil(() -> descriptions(page).equals(fixtures));
        assertEquals(fixtures, descriptions(page));
    }

    /** Waits until the page has filled its spinner and shown the fixtures of the entry it selects. */
    private static void filled(Fragment page) {
        // A list adapter being present is the sign that the fixtures for the selected entry have
        // been shown.
        TestServer.idleUntil(() -> entries(page).size() > 0 && list(page).getAdapter() != null);
    }

    private static boolean loading(Fragment page) {
        // The avi view stays visible only while a page's load is running.
        return page.getView().findViewById(R.id.avi).getVisibility() == View.VISIBLE;
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.rv_matches);
    }

    private static List<String> entries(Fragment page) {
        Spinner spinner = page.getView().findViewById(R.id.spinner);
        List<String> out = new ArrayList<>();
        // The adapter is checked on every step, so a spinner with no adapter gives an empty list.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            // String.valueOf turns any adapter item into text, giving "null" for a null item.
            out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return out;
    }

    /** The rows of the page's list, after a layout tall enough to show them all. */
    private static List<View> rows(Fragment page) {
        RecyclerView list = list(page);
        // An exact 1080 by 20000 measure lets the RecyclerView lay out every row; without it, too
        // few or no children would be attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        // Only attached children are counted, which is why rows needs the layout above.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    private static List<String> descriptions(Fragment page) {
        List<String> out = new ArrayList<>();
        for (View row : rows(page)) {
            // tv_mdesc holds the fixture's description, such as "1st Test".
            out.add(((TextView) row.findViewById(R.id.tv_mdesc)).getText().toString());
        }
        return out;
    }

    /**
     * Fixtures whose series is not in the list, or whose country and category arrays are empty,
     * leave the fixtures after them listed, and each series spinner filters them; the All month
     * page names each fixture's series from the fixtures answer alone. Answers that reach pages
     * the user has left change nothing, and the International country page stops listening for
     * the connection when its view goes.
     */
    @Test
    public void fixturesWithGapsAndLateAnswers() throws Exception {
        // gaps.json replaces the fixtures document on the same /schedule address before any page
        // loads.
        server.serve("/schedule", "schedule/gaps.json");
        List<String> both = asList("Border Trophy", "Ashes");
        List<String> countries = asList("India", "Australia");
        List<String> months = asList("Mar,2024", "Apr,2024");
        AllScheduleFragment series = open(null, R.id.cv_all, "All", "All Fixtures", "All SERIES");
        AllScheduleFragment2 country = page(1);
        ScheduleFragment month = page(2);
        series.scheduleUrl = country.matchesUrl = month.requestUrl = url;
        // The month page's fixtures load is passed twice, so it never loads series; this is how
        // the month page is shown to name series from fixtures alone.
        loadPages(series, series::loadSeries, series::loadSchedule, country, country::loadCountries, country::loadMatches,
                month::loadMatches, month::loadMatches);
        // Only Final is listed under the first series; index 1 (Ashes) shows the 3rd Test.
        check(series, both, asList("Final"), 1, asList("3rd Test"), "403", "12");
        check(country, countries, asList("3rd Test", "Warm-up"), 1, asList("3rd Test"), "403", "12");
        // Choosing Apr,2024 lists Final before the 3rd Test, and Final's first-row tap opens match
        // 402 of series 11.
        check(month, months, asList("Warm-up"), 1, asList("Final", "3rd Test"), "402", "11");
        // The month page never loaded series, yet its first row names Border Trophy.
        assertEquals("Border Trophy", ((TextView) rows(month).get(0).findViewById(R.id.tv_name)).getText().toString());
        // The loads below run after the pages are removed; they pass just by completing without
        // throwing.
        leave(series, country, month);
        loadTwice(url, series::loadSeries);
        loadTwice(url, country::loadCountries);
        loadTwice(url, month::loadMatches);

        SeriesScheduleFragment international = open(null, R.id.cv_international, "International", "International Fixtures", "SERIES");
        CountryScheduleFragment byCountry = page(1);
        ScheduleFragment4 byMonth = page(2);
        international.scheduleUrl = byCountry.scheduleUrl = byMonth.url = url;
        loadPages(international, international::loadSeries, international::loadMatches, byCountry, byCountry::loadCountries,
                byCountry::loadMatches, byMonth::loadSeries, byMonth::loadSchedule);
        // The International series page starts with no fixtures under Border Trophy, and only
        // choosing Ashes lists the 3rd Test.
        check(international, both, asList(), 1, asList("3rd Test"), "403", "12");
        check(byCountry, countries, asList("3rd Test", "Warm-up"), 1, asList("3rd Test"), "403", "12");
        check(byMonth, months, asList("Warm-up"), 1, asList("3rd Test"), "403", "12");
        // The country page is removed inside this check; the other two pages are removed just
        // after.
        assertLeavingStopsListening(byCountry);
        leave(international, byMonth);
        loadTwice(url, international::loadSeries);
        loadTwice(url, byCountry::loadCountries);
        loadTwice(url, byMonth::loadSchedule);
    }

    /**
     * On a French device the month pages still read the server's English month names, and their
     * rows carry their series though no series answer came.
     */
    @Test
    public void monthPagesReadEnglishMonthsOnAFrenchDevice() {
        // The default locale is shared by the whole JVM, so it is restored in finally even if a
        // check fails.
        Locale device = Locale.getDefault();
        // Under Locale.FRANCE, months read or printed with the default locale would not match the
        // English "Mar,2024" form the checks expect.
        Locale.setDefault(Locale.FRANCE);
        try {
            // Only the month page is used, so open's returned series page is dropped and page(2)
            // is read from the new screen.
            open(null, R.id.cv_domestic, "Domestic", "Domestic Fixtures", "SERIES");
            CategoryOneScheduleFragment domestic = page(2);
            domestic.url = url;
            loadTwice(url, domestic::loadMatches);
            // No series load ran here, so the series shown below come from the fixtures answer.
            check(domestic, asList("Mar,2024", "May,2024"), asList("Round 1"), 1, asList("Round 2"), "202", "22");
            assertEquals("Sheffield Shield", ((TextView) rows(domestic).get(0).findViewById(R.id.tv_name)).getText().toString());

            open(null, R.id.cv_t20, "T20", "T20 Leagues", "SERIES");
            CategoryTwoScheduleFragment t20 = page(2);
            t20.url = url;
            loadTwice(url, t20::loadMatches);
            check(t20, asList("Apr,2024", "May,2024"), asList("Match 1"), 1, asList("Match 2"), "302", "32");

            open(null, R.id.cv_all, "All", "All Fixtures", "All SERIES");
            ScheduleFragment all = page(2);
            all.requestUrl = url;
            loadTwice(url, all::loadMatches);
            // Index 2 selects May,2024 on the All month page.
            check(all, asList("Mar,2024", "Apr,2024", "May,2024"), asList("1st Test", "Round 1"), 2, asList("Round 2", "Match 2"), "202", "22");

            open(null, R.id.cv_international, "International", "International Fixtures", "SERIES");
            ScheduleFragment4 international = page(2);
            international.url = url;
            loadTwice(url, international::loadSchedule);
            check(international, asList("Mar,2024", "Apr,2024"), asList("1st Test"), 1, asList("2nd Test"), "102", "12");
        } finally {
            Locale.setDefault(device);
        }
    }

    /**
     * Answers that reach the Domestic and T20 pages after the user has left them crash nothing; the
     * T20 series page stops listening for the connection when its view goes.
     */
    @Test
    public void t20AndDomesticAnswersAfterLeavingAreDropped() throws Exception {
        ScheduleTypeOneFragment domestic = open(null, R.id.cv_domestic, "Domestic", "Domestic Fixtures", "SERIES");
        ScheduleFragment3 domesticCountry = page(1);
        CategoryOneScheduleFragment domesticMonth = page(2);
        domestic.url = domesticCountry.matchesUrl = domesticMonth.url = url;
        // The pages are removed before any load runs, so every answer below reaches a page with no
        // view.
        leave(domestic, domesticCountry, domesticMonth);
        loadTwice(url, domestic::loadSeries);
        loadTwice(url, domesticCountry::loadCountries);
        loadTwice(url, domesticMonth::loadMatches);

        ScheduleTypeTwoFragment t20 = open(null, R.id.cv_t20, "T20", "T20 Leagues", "SERIES");
        ScheduleFragment2 t20Country = page(1);
        CategoryTwoScheduleFragment t20Month = page(2);
        t20.url = t20Country.url = t20Month.url = url;
        // The T20 series page is removed inside this check, so only its two siblings are removed
        // next.
        assertLeavingStopsListening(t20);
        leave(t20Country, t20Month);
        loadTwice(url, t20::loadSeries);
        loadTwice(url, t20Country::loadCountries);
        loadTwice(url, t20Month::loadMatches);
    }

    /**
     * An answer with fixtures without categories, without countries or of a series it does not list,
     * and with series of one or no category after league series: the T20 and Domestic pages still
     * list the fixtures after them, and only their own series.
     */
    @Test
    public void t20AndDomesticFixturesWithGapsStillList() {
        // league-gaps.json replaces the fixtures document on the same address before the pages
        // open.
        server.serve("/schedule", "schedule/league-gaps.json");
        ScheduleTypeTwoFragment t20 = open(null, R.id.cv_t20, "T20", "T20 Leagues", "SERIES");
        ScheduleFragment2 t20Country = page(1);
        CategoryTwoScheduleFragment t20Month = page(2);
        t20.url = t20Country.url = t20Month.url = url;
        loadPages(t20, t20::loadSeries, t20::loadMatches, t20Country, t20Country::loadCountries, t20Country::loadMatches,
                t20Month::loadSeries, t20Month::loadMatches);
        // Opener is the first fixture of the first league; index 1 (Big Bash) shows Match 3.
        check(t20, asList("Premier League", "Big Bash"), asList("Opener"), 1, asList("Match 3"), "403", "32");
        check(t20Country, asList("India", "Australia"), asList("Exhibition"), 1, asList("Match 3"), "403", "32");
        List<String> leagues = asList("Opener", "Exhibition", "Match 3");
        // Index 0 is the only month, so choosing it again leaves the same three fixtures listed.
        check(t20Month, asList("Apr,2024"), leagues, 0, leagues, "401", "31");

        ScheduleTypeOneFragment domestic = open(null, R.id.cv_domestic, "Domestic", "Domestic Fixtures", "SERIES");
        ScheduleFragment3 domesticCountry = page(1);
        CategoryOneScheduleFragment domesticMonth = page(2);
        domestic.url = domesticCountry.matchesUrl = domesticMonth.url = url;
        loadPages(domestic, domestic::loadSeries, domestic::loadMatches, domesticCountry, domesticCountry::loadCountries,
                domesticCountry::loadMatches, domesticMonth::loadSeries, domesticMonth::loadMatches);
        // Only Ranji Trophy remains a domestic series here; choosing index 0 keeps Round 4.
        check(domestic, asList("Ranji Trophy"), asList("Round 4"), 0, asList("Round 4"), "502", "21");
        // The country page starts with no fixtures under its first country.
        check(domesticCountry, asList("India", "Australia"), asList(), 1, asList("Round 4"), "502", "21");
        check(domesticMonth, asList("Apr,2024"), asList("Round 4", "Round 3"), 0, asList("Round 4", "Round 3"), "502", "21");
    }

    /** Takes the pages off the screen, as leaving it does. */
    /** Leaves page, whose connectivity listener goes with its view. */
    private void assertLeavingStopsListening(Fragment page) throws ReflectiveOperationException {
        // The connectivity library keeps its listeners in a private field, read here by reflection
        // to count them.
        Field field = InternetAvailabilityChecker.class.getDeclaredField("listeners");
        field.setAccessible(true);
        // The list is fetched once and its size read again after leave, so the check relies on the
        // library changing this same list.
        List<?> listeners = (List<?>) field.get(InternetAvailabilityChecker.getInstance());
        int listening = listeners.size();
        leave(page);
        // Exactly one listener must go: one fewer fails if the page kept its listener, and more
        // than one fewer if others were dropped too.
        assertEquals(listening - 1, listeners.size());
    }

    private void leave(Fragment... pages) {
        // All pages go in one transaction; commitNow applies it at once, so their views are gone
        // before the next load runs.
        FragmentTransaction leaving = screen.getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            leaving.remove(page);
        }
        leaving.commitNow();
    }
}
