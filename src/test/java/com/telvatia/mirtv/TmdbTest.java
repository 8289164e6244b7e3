/*
 * Robolectric tests for the TMDb screens: schedule title lookups, movie, serial and person
 * details, paged now playing, search, title markers, number formatting and credit order. Helpers
 * store a channel in Realm, build activities from intents, wait through TestServers.idleUntil, and
 * read a screen as the texts of its visible TextViews joined in tree order. The TMDb server's JSON
 * data is shared by every test, so tests that add a record remove it again in a finally block.
 */
package com.telvatia.mirtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.presenter.ActorMoviesPresenter;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorMovies;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorMoviesCast;
import com.telvatia.mirtv.serial.ActorMoviesView;
import com.telvatia.mirtv.utils.ReminderManager;
import com.telvatia.mirtv.views.SingleViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmdbTest {

    @Before
    public void setUp() {
        TestServers.start();
    }

    /** The visible texts under a view, one per line. */
    static String texts(View view) {
        // A view that is INVISIBLE or GONE drops its whole subtree, so hidden rows and pages add
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Depth-first order with a newline after each text lets assertions match runs such as
        // "Тихая гавань\nНочной поезд\n".
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    /** The view showing the text. */
    static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too; unlike
        // texts, hidden views are searched, and the first depth-first match wins, or null when
        // none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the list row holding the view. */
    static void tapRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The climb stops at the child of a RecyclerView, so the click goes to the row's item view
        // rather than the inner text; the view must lie inside a RecyclerView.
        view.performClick();
    }

    /** Stores the channel and opens its week schedule. */
    static WatchProgramActivity schedule(String... titles) {
        store(titles);
        // The "name" extra matches the searchName "perviy" given to the stored channel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchProgramActivity.class).putExtra("name", "perviy");
        return Robolectric.buildActivity(WatchProgramActivity.class, intent).setup().get();
    }

    /** Stores one channel whose today's programmes, from 9:00 hourly, carry the titles. */
    static void store(String... titles) {
        // With no titles the array is empty, and TestServers.store then falls back to the channel
        // server's programmes.
        Program[] programs = new Program[titles.length];
        Calendar day = Calendar.getInstance();
        // Minutes and seconds keep the current time; only the hour is set, and one hour is added
        // before each title, so three titles start at 9, 10 and 11 o'clock today.
        day.set(Calendar.HOUR_OF_DAY, 8);
        for (int i = 0; i < titles.length; i++) {
            day.add(Calendar.HOUR_OF_DAY, 1);
            programs[i] = TestServers.program(day.getTimeInMillis(), titles[i]);
        }
        TestServers.store(1, "Первый канал", "perviy", programs);
    }

    /** Opens a details screen and waits until it shows what it loaded. */
    static <T extends Activity> T open(Class<T> cls, String extra, int id, String originalName) {
        // originalName may be null; it is passed as the ORIGINAL_NAME extra as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(extra, id).putExtra("ORIGINAL_NAME", originalName);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // A GONE progress bar is taken as the end of loading, on success and on failure alike,
        // which the 404 case in detailsRebuiltAndFailedLoads depends on.
        TestServers.idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // One more idle runs work posted after the progress bar was hidden.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the schedule row showing the title and waits for what it starts. */
    static Intent tapTitle(WatchProgramActivity activity, String title) throws InterruptedException {
        Thread.sleep(1100); // the rows take one tap a second
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(withText(activity.findViewById(R.id.container), title));
        // A lookup ends in either a started screen or a toast; the consumed intent is returned,
        // null when only a toast appeared.
        TestServers.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** J16: a marked title is looked up on TMDb: one match opens details, several the chooser, none a toast. */
    @Test
    public void programmeTitleLookup() throws InterruptedException {
        // The three titles sit at 9, 10 and 11 o'clock, with one TMDb match, two, and none.
        WatchProgramActivity activity = schedule("Х/ф \"Тихая гавань\"", "Х/ф \"Звёздный путь\"", "Х/ф \"Неизвестный фильм\"");
        Intent one = tapTitle(activity, "Х/ф \"Тихая гавань\"");
        assertEquals(MovieDetailsActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(501, one.getIntExtra("movie_id", 0));

        Intent many = tapTitle(activity, "Х/ф \"Звёздный путь\"");
        // Robolectric does not launch started activities, so the chooser is built from the
        // captured intent.
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, many).setup().get();
        RecyclerView grid = choose.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // idleFor moves the looper clock a second ahead, so delayed posts from the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent details = shadowOf(choose).getNextStartedActivity();
        assertEquals(505, details.getIntExtra("movie_id", 0));
        // ORIGINAL_NAME carries the title without marker or quotes, lowercased.
        assertEquals("звёздный путь", details.getStringExtra("ORIGINAL_NAME"));

        // No match starts nothing, so the helper returns null and only the toast text shows the
        // result.
        assertNull(tapTitle(activity, "Х/ф \"Неизвестный фильм\""));
        assertEquals("Не найдена информация по данной программе", ShadowToast.getTextOfLatestToast());
    }

    /** J19: movie header, backdrops, Информация, trailers to YouTube, В ролях to the person, В эфире. */
    @Test
    public void movieDetails() {
        // The stored programme gives the В эфире tab a channel to list.
        store("Х/ф \"Звёздный путь\"");
        MovieDetailsActivity activity = open(MovieDetailsActivity.class, "movie_id", 502, "звёздный путь");
        View root = activity.getWindow().getDecorView();
        // The header reads title, genres joined with ", ", year and runtime, where 142 minutes
        // shows as "2 hrs 22 mins".
        assertTrue(texts(root).contains("Звёздный путь\nфантастика, приключения\n2022\n2 hrs 22 mins\n"));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.photos_viewpager)).getAdapter().getCount());
        String info = texts(activity.findViewById(R.id.viewpager));
        assertTrue(info, info.contains("Экипаж грузового корабля находит сигнал с планеты, которой нет на картах.\n"));
        // The lines run language, director, budget, revenue, homepage, companies joined with ", ",
        // then trailer names.
        assertTrue(info, info.contains("\nen\nНиколай Зимин\n$180 000 000\n$2 450 000 000\nhttps://example.org/star-route\n"
                + "Орбита Фильм, Polar Light Pictures\nОфициальный трейлер\nТизер\n"));
        ((View) withText(root, "Тизер").getParent()).performClick();
        // A trailer click opens a URI of "vnd.youtube:" followed by the video key.
        assertEquals("vnd.youtube:Lp4sD9xYc1C", shadowOf(activity).getNextStartedActivity().getDataString());
        tapRow(withText(root, "Мария Волкова"));
        assertEquals(1003, shadowOf(activity).getNextStartedActivity().getIntExtra("actor_id", 0));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("В эфире", tabs.getTabAt(2).getText());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling after the page change lets the third page's fragment build its views before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.findViewById(R.id.viewpager)).contains("Первый канал"));
    }

    /** J20: serial header with the episode runtime, Информация with type, status and air dates, В ролях to the person. */
    @Test
    public void serialDetails() {
        // No ORIGINAL_NAME is passed for serials.
        SerialDetailsActivity activity = open(SerialDetailsActivity.class, "serial_id", 602, null);
        View root = activity.getWindow().getDecorView();
        // The episode runtime of 45 stays in minutes, being under 60.
        assertTrue(texts(root).contains("Городские огни\nкриминал, драма\n2020\n45 mins\n"));
        String info = texts(activity.findViewById(R.id.viewpager));
        assertTrue(info, info.contains("Будни ночной смены городской полиции.\nГородские огни\nru\nАртём Кривцов\n"
                + "Scripted\nReturning Series\nFebruary 10, 2020\nNovember 5, 2024\n"));
        // Serial details have two tabs, with no В эфире tab.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        ((View) withText(root, "Тизер").getParent()).performClick();
        assertEquals("vnd.youtube:Gy5cP7tHs6G", shadowOf(activity).getNextStartedActivity().getDataString());
        tapRow(withText(root, "Павел Орлов"));
        assertEquals(1004, shadowOf(activity).getNextStartedActivity().getIntExtra("actor_id", 0));

        JsonArray serials = TestServers.tmdb.data.getAsJsonArray("tv");
        // A serial with empty dates and empty lists checks that type and status still show in
        // their places.
        serials.add(JsonParser.parseString("{id: 690, name: 'Без дат', original_name: 'Без дат', first_air_date: '', last_air_date: '', genres: [],"
                + " episode_run_time: [], production_companies: [], type: 'Scripted', status: 'Ended', credits: {cast: [], crew: []}}"));
        try {
            String undated = texts(open(SerialDetailsActivity.class, "serial_id", 690, null).findViewById(R.id.viewpager));
            assertTrue(undated, undated.contains("\nScripted\nEnded\n"));
        } finally {
            // The record is removed even when the assertion fails, since the server data outlives
            // this test.
            serials.remove(serials.size() - 1);
        }
    }

    /** J21: person with age at death; Фильмы and Сериалы newest first with counts; a tap opens the movie. */
    @Test
    public void personDetails() {
        ActorDetailsActivity activity = open(ActorDetailsActivity.class, "actor_id", 1002, null);
        assertEquals("Игорь Лебедев", ((TextView) activity.findViewById(R.id.actor_name)).getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.photos_viewpager)).getAdapter().getCount());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        String info = texts(pager);
        assertTrue(info, info.contains("Народный артист, сыграл более ста ролей в кино и на телевидении.\n"
                + "November 2, 1955\n65\nДата смерти:\nAugust 19, 2021\nМосква, СССР\n\nIgor Lebedev\n"));
        // The credit tabs load on their own after the screen, so the test waits for their counts
        // and newest-first titles.
        TestServers.idleUntil(() -> texts(pager).contains("Фильмов с участием 2\nТихая гавань\nНочной поезд\n"));
        pager.setCurrentItem(2);
        TestServers.idleUntil(() -> texts(pager).contains("Сериалов с участием 2\nДолгая дорога\nМорские приключения\n"));
        // withText searches pages that are off screen too, so the movies row can be tapped after
        // switching to the serials page.
        tapRow(withText(pager, "Ночной поезд"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(503, shadowOf(activity).getNextStartedActivity().getIntExtra("movie_id", 0));
    }

    /** Details screens rebuilt by the system show the same; a failed load ends the progress. */
    @Test
    public void detailsRebuiltAndFailedLoads() {
        // Each row holds the screen class, its id extra, a known id and a text from that screen's
        // info page.
        Object[][] screens = {{MovieDetailsActivity.class, "movie_id", 502, "Экипаж грузового корабля"},
                {SerialDetailsActivity.class, "serial_id", 602, "Будни ночной смены"}, {ActorDetailsActivity.class, "actor_id", 1002, "Народный артист"}};
        for (Object[] screen : screens) {
            Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
            // Unless the failed load hides the progress bar, open times out after ten seconds.
            open(cls, (String) screen[1], 999, null); // an unknown id answers 404
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra((String) screen[1], (int) screen[2]);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // controller.get() is read on every check, so after recreate the waits look at the
            // rebuilt instance.
            TestServers.idleUntil(() -> texts(controller.get().findViewById(R.id.viewpager)).contains((String) screen[3]));
            // recreate destroys the activity and builds a new one from the same intent and saved
            // state, so the second wait proves the rebuilt screen shows the same data.
            controller.recreate();
            TestServers.idleUntil(() -> texts(controller.get().findViewById(R.id.viewpager)).contains((String) screen[3]));
        }
    }

    /** J17: now playing shows the first page, the next page on scrolling to the end; a tap opens the movie. */
    @Test
    public void nowPlaying() {
        MoviesActivity activity = Robolectric.buildActivity(MoviesActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.container_now_playing).findViewById(R.id.recycler_view);
        // The first page holds 20 movies.
        TestServers.idleUntil(() -> grid.getAdapter().getItemCount() == 20);
        shadowOf(Looper.getMainLooper()).idle();
        // trim removes the newline that texts appends.
        assertEquals("Тихая гавань", texts(grid.findViewHolderForAdapterPosition(0).itemView).trim());
        List<String> inserted = new ArrayList<>();
        // Each insertion is recorded as "start+count", so a full reload, which reports no range
        // insert, would not pass the later check.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        grid.scrollToPosition(19);
        TestServers.idleUntil(() -> grid.getAdapter().getItemCount() == 25);
        // Scrolling to the last row loads the next page once, appending five rows at position 20.
        assertEquals(Arrays.asList("20+5"), inserted);
        grid.scrollToPosition(24);
        // Scrolling to 24 and idling binds that row so its holder can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Дальний берег", texts(grid.findViewHolderForAdapterPosition(24).itemView).trim());
        grid.findViewHolderForAdapterPosition(24).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(525, shadowOf(activity).getNextStartedActivity().getIntExtra("movie_id", 0));
    }

    /** J18: the search box fills the Фильмы and Сериалы tabs; a tap opens the serial; closing returns to now playing. */
    @Test
    public void search() {
        ActivityController<MoviesActivity> controller = Robolectric.buildActivity(MoviesActivity.class).setup();
        MoviesActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = activity.findViewById(R.id.menuSearch);
        // Clicking the search button expands the SearchView and hides now playing.
        searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.container_now_playing).getVisibility());
        // The query is set without submitting, so results must follow the typed text alone.
        searchView.setQuery("до", false);
        ViewPager pager = activity.findViewById(R.id.container_search).findViewById(R.id.viewpager);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) pager.getAdapter();
        // Page 0 is Фильмы and page 1 is Сериалы.
        assertEquals("Сериалы", tabs.getPageTitle(1));
        TestServers.idleUntil(() -> texts(tabs.getItem(1).getView()).length() > 0 && texts(tabs.getItem(0).getView()).length() > 0);
        // The movies page shows exactly the two matching titles, in this order.
        assertEquals("Дом у реки\nТень над городом\n", texts(tabs.getItem(0).getView()));
        tapRow(withText(tabs.getItem(1).getView(), "Долгая дорога"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(601, shadowOf(activity).getNextStartedActivity().getIntExtra("serial_id", 0));

        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        // The first click clears the query; the second, with the box empty, closes the search.
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_now_playing).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container_search).getVisibility());

        // Rebuilt by the system while searching: the search pages have no query stream and close the screen.
        searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // controller.get() is the rebuilt instance, so finishing is checked on it, not on the
        // first activity.
        assertTrue(controller.get().isFinishing());
    }

    /** The name after the first of х/ф, м/ф, т/с, м/с, cut at a quote and comma, picks the search; no marker, no search. */
    @Test
    public void titleMarkers() {
        // The schedule only serves as an activity; "Время" has no marker.
        WatchProgramActivity activity = schedule("Время");
        // Each case gives a title, the expected id extra and id, and the name sent: the text after
        // the marker, cut at the quote and comma and lowercased; the second title shows the first
        // marker, Х/ф, winning over a later т/с.
        String[][] cases = {{"Т/с \"Долгая дорога\", 1-я серия", "serial_id", "601", "долгая дорога"},
                {"Х/ф \"Ночной поезд\", т/с", "movie_id", "503", "ночной поезд"}};
        for (String[] c : cases) {
            // Calling searchAndOpenProgram directly skips the row tap and its one-second wait.
            new ReminderManager(activity).searchAndOpenProgram(activity, c[0]);
            TestServers.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The title is the assertion message, so a failure names its case.
            assertEquals(c[0], Integer.parseInt(c[2]), intent.getIntExtra(c[1], 0));
            assertEquals(c[3], intent.getStringExtra("ORIGINAL_NAME"));
        }
        new ReminderManager(activity).searchAndOpenProgram(activity, "Время");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With no marker the progress indicator is left GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    /** Runtime in hours above 60 minutes, money grouped in threes, zeroes left out, the first director in any case. */
    @Test
    public void movieFormatting() {
        JsonArray movies = TestServers.tmdb.data.getAsJsonArray("movie");
        // A runtime of exactly 60 stays in minutes, 999 needs no grouping, 1000 becomes "$1 000",
        // and the first crew entry whose job is director in any case, Борис, is shown, not Ольга
        // or the later Вадим.
        movies.add(JsonParser.parseString("{id: 590, title: 'Час', original_title: 'Час', release_date: '2000-01-01', runtime: 60,"
                + " budget: 999, revenue: 1000, genres: [], production_companies: [], credits: {cast: [], crew: ["
                + "{job: 'Screenplay', name: 'Ольга'}, {job: 'director', name: 'Борис'}, {job: 'Director', name: 'Вадим'}]}}"));
        try {
            MovieDetailsActivity hour = open(MovieDetailsActivity.class, "movie_id", 590, null);
            assertEquals("60 mins", ((TextView) hour.findViewById(R.id.movie_time)).getText().toString());
            assertTrue(texts(hour.findViewById(R.id.viewpager)).contains("\nБорис\n$999\n$1 000\n"));
        } finally {
            movies.remove(movies.size() - 1);
        }
        MovieDetailsActivity bare = open(MovieDetailsActivity.class, "movie_id", 505, null);
        // Movie 505 has no runtime, so the runtime text is empty.
        assertEquals("", ((TextView) bare.findViewById(R.id.movie_time)).getText().toString());
        // N/A and two dashes fill the places that held Борис, $999 and $1 000 above.
        assertTrue(texts(bare.findViewById(R.id.viewpager)).contains("\nN/A\n—\n—\n"));
        MovieDetailsActivity full = open(MovieDetailsActivity.class, "movie_id", 501, null);
        // 118 minutes becomes "1 hrs 58 mins"; the hours word stays plural.
        assertEquals("1 hrs 58 mins", ((TextView) full.findViewById(R.id.movie_time)).getText().toString());
    }

    /** A living person's age counts whole years to today, with no death date shown; credits newest first, undated last. */
    @Test
    public void ageAndCreditOrder() {
        ActorDetailsActivity activity = open(ActorDetailsActivity.class, "actor_id", 1001, null);
        String info = texts(activity.findViewById(R.id.viewpager));
        // The expected age is computed from today, so the check holds in any year.
        int age = Period.between(LocalDate.of(1978, 3, 14), LocalDate.now()).getYears();
        // No death date line sits between age and birthplace for a living person.
        assertTrue(info, info.contains("March 14, 1978\n" + age + "\nСанкт-Петербург, СССР\n"));

        // Dated credits sort D (2019), A (2001), C (1965); B with an empty date and E with none
        // come after, in an order the test leaves open.
        ActorMovies credits = new Gson().fromJson("{cast: [{title: 'A', release_date: '2001-01-01'}, {title: 'B', release_date: ''},"
                + " {title: 'C', release_date: '1965-05-05'}, {title: 'D', release_date: '2019-01-01'}, {title: 'E'}]}", ActorMovies.class);
        // The tab layout is inflated on its own, with no parent, for the presenter to fill.
        View tab = LayoutInflater.from(activity).inflate(R.layout.fragment_actor_child, null);
        // The overridden repository answers with the fixed credits through Observable.just, so
        // onCreate fills the tab at once without network or waiting.
        new ActorMoviesPresenter(new TmdbRepository() {
            @Override
            public Observable<ActorMovies> getActorMovies(int actorId) {
                return Observable.just(credits);
            }
        }, new ActorMoviesView(activity, new SingleViewHolder(tab)), 1).onCreate(activity, null);
        // The count covers all five credits, undated ones included.
        assertEquals("Фильмов с участием 5", ((TextView) tab.findViewById(R.id.count_tv)).getText().toString());
        StringBuilder order = new StringBuilder();
        for (Object cast : ((ItemAdapter<?, ?>) ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter()).getItems())
            order.append(((ActorMoviesCast) cast).getTitle());
        assertTrue(order.toString(), order.toString().startsWith("DAC"));
    }
}
