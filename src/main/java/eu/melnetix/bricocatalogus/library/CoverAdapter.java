/*
 * Adapter that shows a flat folio list as rows, each holding _numColumns covers. The row count is
 * the folio count divided by the column count, rounded up. getView reuses a recycled CoverGroup
 * only when its column count matches and fills each cell from the list. The view model's change
 * signal replaces the list on the UI thread and refreshes the rows. The filter only asks the view
 * model to recompute its displayable folios.
 */
package eu.melnetix.bricocatalogus.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import eu.melnetix.bricocatalogus.library.model.LibraryViewModel;
import eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider;
import eu.melnetix.bricocatalogus.library.preview.PreviewLoadPriority;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.signal.Signal;

import java.util.List;

public class CoverAdapter extends BaseAdapter implements Filterable {
	private final Activity _activity;
	private List<Folio> _folioList = null;

	private int _horizontalSpacing;
	private int _verticalSpacing;
	private CoverFilter _coverFilter = null;
	/**
	 * Starts at 1 and only ever takes positive values, so the divisions and multiplications by it
	 * below never see zero.
	 */
	private int _numColumns = 1;
	private LibraryViewModel _libraryViewModel;
	FolioPreviewProvider _previewProvider;
	private final Signal.Handler<Void> _changeHandler;
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	
	public CoverAdapter(Activity activity, LibraryViewModel libraryViewModel, FolioPreviewProvider previewProvider, List<Folio> folioList) {
		super();
		
		_previewProvider=previewProvider;
		_activity = activity;
		_folioList = folioList;
		_libraryViewModel = libraryViewModel;

		// setFolioList hops to the UI thread, so it does not matter which thread dispatches the
		// signal.
		_changeHandler = new Signal.Handler<Void>() {
			@Override
			public void onDispatch(Void data) {
				setFolioList(_libraryViewModel.getDisplayableFolios());
			}
		};
		libraryViewModel.getChangedSignal().add(_changeHandler);
		
		_loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
	}

	/**
	 * Stops following the view model, a singleton that would keep the adapter and its activity;
	 * the activity calls it when it is destroyed.
	 */
	public void release() {
		_libraryViewModel.getChangedSignal().remove(_changeHandler);
	}

	public void setNumColumns(int numColumns) {
		// Zero or negative counts are ignored, and an unchanged count skips the refresh that
		// onMeasure would otherwise trigger on every pass.
		if (numColumns > 0 && _numColumns != numColumns) {
			_numColumns = numColumns;
			notifyDataSetChanged();
		}
	}

	public void setSpacing(int horizontalSpacing, int verticalSpacing) {
		// Only stored; the values reach CoverGroups built later in getView, and no refresh is
		// requested.
		_verticalSpacing = verticalSpacing;
		_horizontalSpacing = horizontalSpacing;
	}

	@Override
	public int getCount() {
		// Example: 7 folios with 3 columns gives ceil(7/3.0) = 3 rows; a null list gives 0.
		return (int) (_folioList == null ? 0.0 : Math.ceil((double)_folioList.size() / _numColumns));
	}

	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Example: row 2 with 3 columns and 7 folios gives start 6 and end min(9, 7) = 7, a
		// one-folio last row.
		int startIndex = _numColumns * position;
		int endIndex = Math.min(startIndex + _numColumns, _folioList.size());
		
		return _folioList == null ? null : _folioList.subList(startIndex, endIndex);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoverGroup coverGroup;

		// We may receive an old view - if we receive an old view we check if it is
		// the correct type. 
		// If it is not compatible we create a new empty coverGroup.
		if (convertView instanceof CoverGroup) {
			CoverGroup coverGroupToCheck = (CoverGroup) convertView;
			// A recycled group built for a different column count is discarded, because the cells
			// it holds would not match.
			if (coverGroupToCheck.getNumColumns() == _numColumns)
				coverGroup = coverGroupToCheck;
			else
				coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
		}
		else
			coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
		
		// For all the cover views in coverGroup we actually assign some content.
		for (int c = 0; c < _numColumns; c++) {
			// Example: row 2, column 1 with 3 columns maps to folio 7; cells past the end get a
			// null folio so that a recycled group shows no stale cover.
			int folioIndex = _numColumns * position + c;
			
			CoverView coverView = coverGroup.getCoverView(c);

			if (folioIndex < _folioList.size()) 
				coverView.setFolio(_folioList == null ? null : _folioList.get(folioIndex));
			else 
				coverView.setFolio(null);
		}
		return coverGroup;
	}

	private void setFolioList(final List<Folio> folioList) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// List.equals compares the lists element by element, so an equal new list causes
				// no refresh; a null list is ignored.
				if (folioList != null && !folioList.equals(_folioList)) {
					_folioList = folioList;
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public Filter getFilter() {
		if (_coverFilter == null) {
			_coverFilter = new CoverFilter();
		}

		return _coverFilter;
	}	
	
	private class CoverFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The constraint is ignored, and the null result makes publishResults a no-op, so a
			// new list reaches the adapter only through the change handler.
			_libraryViewModel.updateDisplayableFolios();
			return null;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			return;
		}
	}
}
