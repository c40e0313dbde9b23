/*
 * Shows the entries gathered under one directory letter, taken from the DirectoryResults
 * parcelable in the fragment arguments under Constants.DIRECTORY_KEY. onCreateView inflates the
 * layout, gets the activity's event bus and makes the back button post AbBackButtonClickEvent. The
 * same event is posted when the arguments or the parcelable are missing, so its handler leaves the
 * screen. With data present, the title is set and either the list or the empty-state layout is
 * shown.
 */
package co.lannenex.feed_screen.directory.directory_result;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.BaseFragment;
import co.lannenex.R;
import co.lannenex.feed_screen.directory.adapters.DirectoryResultsAdapter;
import co.lannenex.feed_screen.directory.dto.DirectoryResults;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;

import de.greenrobot.event.EventBus;

public class DirectoryResultFragment extends BaseFragment {

    private DirectoryResults directoryDto;
    private EventBus eventBus;
    private BaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.directory_result, container, false);
        // The cast holds only while the host activity is a BaseActivity; the adapter also needs
        // this activity for navigation.
        activity = (BaseActivity) getActivity();
        // Must run before the back-button wiring and the missing-argument checks, since all of
        // them post on eventBus.
        initEventBus();
        final View root = v.findViewById(R.id.root_layout);
        // Swallows clicks so they don't reach views underneath
        root.setOnClickListener(view -> {
        });
        final View back = v.findViewById(R.id.backBtn);
        back.setOnClickListener(view -> eventBus.post(new AbBackButtonClickEvent()));
        final Bundle bundle = getArguments();
        // A missing Bundle and a missing parcelable both lead back; the view is still returned,
        // just without a title or list.
        if (bundle != null) {
            directoryDto = bundle.getParcelable(Constants.DIRECTORY_KEY);
            if (directoryDto == null) {
                eventBus.post(new AbBackButtonClickEvent());
            }
        } else {
            eventBus.post(new AbBackButtonClickEvent());
        }
        if (directoryDto != null) {
            initRecyclerAndTitle(v);
        }
        return v;
    }

    private void initRecyclerAndTitle(View v) {
        final TextView title = (TextView) v.findViewById(R.id.title);
        // For the letter "B" the title reads "B - LIST".
        title.setText(directoryDto.getLetter() + " - LIST");
        final View errorL = v.findViewById(R.id.error_layout);
        final RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // Assumes both the DataDirectory and its list are non-null. An empty list shows the error
        // layout and hides the recycler, and no adapter is created in that case.
        if (directoryDto.getDataDirectory().getList().size() == 0) {
            errorL.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            errorL.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter gets the activity so that a tapped row can navigate to its article.
            final DirectoryResultsAdapter adapter = new DirectoryResultsAdapter(directoryDto.getDataDirectory().getList(),
                    activity);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initEventBus() {
        // The bus is fetched only once; later calls keep the same instance.
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }

}
