/*
 * The list first shows the cached recommendations when the view is built. It then registers an
 * operation callback with the common manager, requests recommendations, and redraws from the cache
 * when a result arrives. The redraw runs on the UI thread, and errors are ignored.
 */
package co.midalor.sdk.ui.scenes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.internal.dao.Application;

import java.util.List;

/**
 * The games recommended to the player ("more games"): the names of the cached recommendations,
 * refreshed from the server.
 */
public class AppRecommendationsFragment extends Fragment {

	/**
	 * Passed as the second argument of getGameRecommendations, with 0 as the first.
	 */
	private static final int LIMIT = 20;

	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		// The adapter is created just above, because showApps writes into it.
		showApps(MidaLor.getManager().getCommonManager().getGamesRecommendationsList());
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MidaLor.getManager().getCommonManager().setOperationCallback(new IOperationManager.IOperationCallback() {
			@Override
			public void publishResult(int operationID, final Object result) {
				// Only a List result triggers a redraw, and only while the fragment is attached to
				// an activity. The names are re-read from the manager's cache, not taken from
				// result.
				if (result instanceof List && getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showApps(MidaLor.getManager().getCommonManager().getGamesRecommendationsList());
						}
					});
				}
			}

			@Override
			public void error(int operationID, String error) {
			}
		});
		// The request is made after the callback is registered, so a fast reply is not missed.
		MidaLor.getManager().getCommonManager().getGameRecommendations(0, LIMIT);
	}

	private void showApps(List<Application> apps) {
		// Clearing first makes each refresh replace the rows instead of appending to them.
		adapter.clear();
		for (Application app : apps) {
			adapter.add(app.getName());
		}
	}
}
