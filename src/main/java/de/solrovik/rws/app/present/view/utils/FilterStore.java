/*
 * Keeps the active search filters as SearchParamViews in two lists: one for the mode string
 * "rifleMode" and one for any other mode. It also holds cached result lists and the result chosen
 * for the detail view. Filters are added, replaced and removed by matching entity names or view
 * ids, and hunting report results are cached per search parameter string.
 */
package de.solrovik.rws.app.present.view.utils;

import de.solrovik.rws.app.connect.response.type.HuntingReportNano;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FilterStore {
	LinkedList<SearchParamView> rifleSearchParamViewList = new LinkedList<>();
	LinkedList<SearchParamView> shotSearchParamViewList = new LinkedList<>();
	/**
	 * Cache of hunting report results, keyed by the search parameter string that produced them.
	 */
	HashMap<String, List<HuntingReportNano>> huntingReportResultDataList = new HashMap<>();
	private LinkedList<ShowResultData> shotShowResultDataList;
	private LinkedList<ShowResultData> showResultDataList;
	private ShowResultData showResultData;

	public LinkedList<ShowResultData> getShowResultDataList() {
		return showResultDataList;
	}

	public void setShowResultDataList(LinkedList<ShowResultData> showResultDataList) {
		this.showResultDataList = showResultDataList;
	}

	public void setDetailData(ShowResultData showResultData) {
		this.showResultData = showResultData;
	}

	public ShowResultData getShowResultData() {
		return showResultData;
	}

	/**
	 * Keeps at most one filter per entity in the mode's list. An existing filter with the same
	 * entity is removed and the new one appended, so a re-set filter moves to the end; otherwise
	 * the new filter is just appended.
	 */
	public void addFilter(SearchParamView searchParamView, String currentSearchMode) {
		if(currentSearchMode.equals("rifleMode")) {
			SearchParamView searchParamViewToDelete = null;
			boolean isRemoved = false;
			for(SearchParamView searchParam : rifleSearchParamViewList) {
				if(searchParam.getEntity().equals(searchParamView.getEntity())) {
					isRemoved = true;
					searchParamViewToDelete = searchParam;
					break;
				}
			}
			if(isRemoved) {
				rifleSearchParamViewList.remove(searchParamViewToDelete);
				rifleSearchParamViewList.add(searchParamView);
			}
			if(!isRemoved) {
				rifleSearchParamViewList.add(searchParamView);
			}
		} else {
			SearchParamView searchParamViewToDelete = null;
			boolean isRemoved = false;
			for(SearchParamView searchParam : shotSearchParamViewList) {
				if(searchParam.getEntity().equals(searchParamView.getEntity())) {
					isRemoved = true;
					searchParamViewToDelete = searchParam;
					break;
				}
			}
			if(isRemoved) {
				shotSearchParamViewList.remove(searchParamViewToDelete);
				shotSearchParamViewList.add(searchParamView);
			}
			if(!isRemoved) {
				shotSearchParamViewList.add(searchParamView);
			}
		}
	}

	public void removeAllFilter(String currentSearchMode) {
		if(currentSearchMode.equals("rifleMode")) {
			rifleSearchParamViewList.clear();
		} else {
			shotSearchParamViewList.clear();
		}
	}

	public LinkedList<SearchParamView> getFilter(String currentSearchMode) {
		// Returns the stored list itself, so changes made by the caller alter the filters kept
		// here.
		return currentSearchMode.equals("rifleMode") ? rifleSearchParamViewList : shotSearchParamViewList;
	}

	/**
	 * Removes the filter with the same entity from both lists, whatever the mode; if several
	 * match, the last one found in each list is removed.
	 */
	public void removeFilter(SearchParamView searchParamView) {
		SearchParamView searchParamViewToDelete = null;
		for(SearchParamView searchParam : rifleSearchParamViewList) {
			if(searchParam.getEntity().equals(searchParamView.getEntity())) {
				searchParamViewToDelete = searchParam;
			}
		}

		if(searchParamViewToDelete != null) {
			rifleSearchParamViewList.remove(searchParamViewToDelete);
		}

		searchParamViewToDelete = null;
		for(SearchParamView searchParam : shotSearchParamViewList) {
			if(searchParam.getEntity().equals(searchParamView.getEntity())) {
				searchParamViewToDelete = searchParam;
			}
		}

		if(searchParamViewToDelete != null) {
			shotSearchParamViewList.remove(searchParamViewToDelete);
		}
	}

	public void setShotShowResultDataList(LinkedList<ShowResultData> shotShowResultDataList) {
		this.shotShowResultDataList = shotShowResultDataList;
	}

	public LinkedList<ShowResultData> getShotShowResultDataList() {
		return shotShowResultDataList;
	}

	/**
	 * Stores the results for one search string, replacing any list already cached under it.
	 */
	public void setHuntingReportResultData(String searchParamString, List<HuntingReportNano> huntingReportResultData) {
		if(huntingReportResultDataList.containsKey(searchParamString)) {
			huntingReportResultDataList.remove(searchParamString);
		}
		huntingReportResultDataList.put(searchParamString, huntingReportResultData);
	}

	public void deleteHuntingReportResultData() {
		huntingReportResultDataList.clear();
	}

	/**
	 * Returns null when nothing is cached for the string, for example after
	 * deleteHuntingReportResultData.
	 */
	public List<HuntingReportNano> getHuntingReportResultDataList(String searchParamString) {
		return huntingReportResultDataList.get(searchParamString);
	}

	/**
	 * Unlike addFilter, this matches by getId() with == and does nothing when no filter in the
	 * mode's list has that id. A match is removed and the new view appended at the end.
	 */
	public void replaceFilter(SearchParamView searchParamView, String currentSearchMode) {
		SearchParamView searchParamViewToDelete = null;
		List<SearchParamView> searchParamViewList = null;
		if(currentSearchMode.equals("rifleMode")) {
			searchParamViewList = rifleSearchParamViewList;
		} else {
			searchParamViewList = shotSearchParamViewList;
		}

		// There is no break, so if several filters share the id, the last one is chosen.
		for(SearchParamView searchParam : searchParamViewList) {
			if(searchParam.getId() == searchParamView.getId()) {
				searchParamViewToDelete = searchParam;
			}
		}

		if(searchParamViewToDelete != null) {
			searchParamViewList.remove(searchParamViewToDelete);
			searchParamViewList.add(searchParamView);
		}
	}
}
