package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class NewsAndStoriesTest extends AppTest {

    @Test
    public void newsListPagesSearchesAndOpensAnItemToShare() {
        MainActivity home = home();
        Fragment_News_List news = (Fragment_News_List) home.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> rows(news.recyclerView) == 10);
        news.recyclerView.scrollBy(0, 10000);
        waitFor(() -> rows(news.recyclerView) == 12);
        news.searchView.setQuery("ele", false);
        settle();
        assertEquals(12, rows(news.recyclerView));
        news.searchView.setQuery("the ", false);
        waitFor(() -> rows(news.recyclerView) == 10);
        news.recyclerView.scrollBy(0, 10000);
        waitFor(() -> rows(news.recyclerView) == 11);
        news.searchView.setQuery("electric", false);
        waitFor(() -> rows(news.recyclerView) == 2);
        click(item(news.recyclerView, 0));
        NewsDetails detail = follow(home, NewsDetails.class);
        waitFor(() -> detail.head.getText().toString().equals("Electric taxis arrive in the city"));
        click(detail.fabshare);
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://news.example/electric-taxis-arrive-in-the-city", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storiesListShowsActiveStoriesAndOpensOne() {
        MainActivity home = home();
        Fragment_Stories_List stories = (Fragment_Stories_List) shown(home, "Stories");
        waitFor(() -> rows(stories.recyclerView) == 10);
        click(item(stories.recyclerView, 1));
        NewsDetails detail = follow(home, NewsDetails.class);
        waitFor(() -> detail.head.getText().toString().equals("A fare to remember"));
        assertTrue(shows(detail, "I drove a couple to their own wedding"));
    }

    @Test
    public void allStoriesListsEveryActiveStoryAndOpensOne() {
        MainActivity home = home();
        choose(home, "All Stories");
        AllStories all = follow(home, AllStories.class);
        ListView list = all.title;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        assertTrue(shows(all, "Twenty years behind the wheel"));
        list.performItemClick(list.getChildAt(2), 2, 2);
        NewsDetails detail = follow(all, NewsDetails.class);
        waitFor(() -> detail.head.getText().toString().equals("Twenty years behind the wheel"));
    }
}
