/*
 * ListView that lays out CoverAdapter rows. It picks the column count from its measured width in
 * dp and from the device orientation. During construction it adds header views: an optional
 * entitlement banner, then a padding row. It listens to the library model's changes while attached
 * to a window and shows or hides the banner when the sign-in state changes. Injection must run in
 * each constructor before processAttributes, because the header setup reads the injected services.
 */
package eu.melnetix.bricocatalogus.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.R;
import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.model.PropertyChange;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.utils.AssetUtils;
import eu.melnetix.bricocatalogus.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class CoverGridView extends ListView {
	private CoverAdapter _adapter;
	private Context _context;
	private AttributeSet _attrs;
	private int _verticalSpacing = 0;
	private int _horizontalSpacing = 0;
	private float _dpiMultiplier;
	@Inject
	AssetUtils _assetUtils;
	@Inject
	DeviceUtils _deviceUtils;
	@Inject
	SettingsService _settingsService;
	@Inject 
	LibraryModel _libraryModel;
	/**
	 * A null value is treated like false by canShowEntitlementBanner, so the banner is not
	 * auto-hidden.
	 */
	private Boolean _bannerAutoHide;
	/**
	 * Non-null only when entitlementBannerConfigured() held while the headers were added.
	 */
	private EntitlementBannerView _entitlementBanner;
	private boolean _bannerAvailable = false;
	
	public CoverGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		MainApplication app = (MainApplication) context.getApplicationContext();
		// Fills the @Inject fields before processAttributes and the signal registration below use
		// them.
		app.getApplicationGraph().inject(this);
		
		_context = context;
		_attrs = attrs;
		// Headers are added here during construction, before any adapter is set on the list.
		processAttributes();
		// onMeasure divides by this multiplier, so it must be set before the first measure.
		setDpiMultiplier();
		// _changeHandler is a field initializer, so it is already assigned when the constructor
		// body runs.
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	/**
	 * Same setup as the two-argument constructor, with an explicit default style.
	 */
	public CoverGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		MainApplication app = (MainApplication) context.getApplicationContext();
		app.getApplicationGraph().inject(this);
		
		_context = context;
		_attrs = attrs;
		processAttributes();
		setDpiMultiplier();
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	/**
	 * Registered again when the view comes back to a window; removed first so it is held once.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		_libraryModel.getChangedSignal().remove(_changeHandler);
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	/**
	 * The model is a singleton, so the view stops listening when it leaves its window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		_libraryModel.getChangedSignal().remove(_changeHandler);
		super.onDetachedFromWindow();
	}

	/**
	 * Only "isSignedIn" changes matter. When the banner's allowed and shown states differ, the
	 * banner is set to the allowed state, posted so it runs on the UI thread.
	 */
	private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
		@Override
		public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
			for (PropertyChange<LibraryModel> change : changes) {
				if (change.getPropertyName().equals("isSignedIn")) {
					// When the banner is not configured, both calls return false, so nothing is
					// posted and the null banner is never touched; equal states also skip the
					// post.
					if (canShowEntitlementBanner() != isShowingEntitlementBanner()){
						post(new Runnable() {
							public void run() {
								// Recomputed when the posted runnable runs, so it uses the sign-in
								// state at that moment rather than at dispatch.
								if(!canShowEntitlementBanner()){
									_entitlementBanner.setVisibility(View.GONE);
								}else{
									_entitlementBanner.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
			}
		}
	};
	
	private void processAttributes() {
		_bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
		_bannerAvailable = _assetUtils.evaluateBannerAvailability();
		// Both spacings default to 0 px. They are read before addHeaders, which uses the vertical
		// value as the height of the padding row.
		TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);
		_horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_horizontalSpacing, 0);
		_verticalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_verticalSpacing, 0);
		addHeaders();
		a.recycle();
	}

	private void setDpiMultiplier() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// xdpi is divided by 160 (DENSITY_DEFAULT). Example: 320 xdpi gives a multiplier of 2, so
		// a 1200 px width becomes 600 dp.
		_dpiMultiplier = metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Adapters of any other type are dropped without reaching super.setAdapter, and _adapter
		// keeps its previous value.
		if (adapter instanceof CoverAdapter) {
			CoverAdapter coverAdapter = (CoverAdapter) adapter;
			// Spacing is handed over before the list binds, so the first rows are built with it.
			coverAdapter.setSpacing(_horizontalSpacing, _verticalSpacing);

			super.setAdapter(adapter);

			_adapter = coverAdapter;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measures first so that getMeasuredWidth returns this pass's width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float widthInDp = ((float) getMeasuredWidth()) / _dpiMultiplier;
		
		// With no CoverAdapter set yet there is nothing to size, so only the standard measurement
		// applies.
		if(_adapter == null)
			return;
		
		// Column count follows the width in dp and the orientation
		if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT) {
			// Example: 600 dp in portrait gives 3 columns; the same width in landscape gives 4.
			if (widthInDp < 300) {
				_adapter.setNumColumns(1);
			}
			else if (widthInDp < 512) {
				_adapter.setNumColumns(2);
			}
			else if (widthInDp < 1024) {
				_adapter.setNumColumns(3);
			}
			else
				_adapter.setNumColumns(4);
		} 
		else {
			if (widthInDp < 400) {
				_adapter.setNumColumns(2);
			}
			else if (widthInDp < 500) {
				_adapter.setNumColumns(3);
			}
			else if (widthInDp < 700) {
				_adapter.setNumColumns(4);
			}
			else if (widthInDp < 1024){
				_adapter.setNumColumns(5);
			} else {
				_adapter.setNumColumns(6);
			}
		}
	}
	
	private void addHeaders() {
		addEntitlementBanner();
				
		View listViewPadding = new View(getContext());
		int paddingHeight = _verticalSpacing;
		listViewPadding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, paddingHeight));
		addHeaderView(listViewPadding);
	}
	
	private void addEntitlementBanner() {
		// The banner is added hidden and then shown only if it is currently allowed.
		if(entitlementBannerConfigured()){
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.entitlement_banner_layout, null);
			_entitlementBanner = (EntitlementBannerView) view.findViewById(R.id.entitlement_banner_include);
			_entitlementBanner.setVisibility(View.GONE);
			addHeaderView(view);
			if(canShowEntitlementBanner())
				_entitlementBanner.setVisibility(View.VISIBLE);
		}
		
	}
	
	private boolean canShowEntitlementBanner() {
		// Example: when the user is signed in and AutoHideEntitlementBanner is true, the banner is
		// hidden; when the user is signed out, it is shown whenever it is configured.
		return entitlementBannerConfigured() && 
			(!_libraryModel.isSignedIn() || _bannerAutoHide == null || !_bannerAutoHide);
	}
	
	private boolean entitlementBannerConfigured(){
		// The banner needs asset availability and is disabled when the content-viewer setting is
		// on.
		return _bannerAvailable && !_settingsService.isAdobeContentViewer();
	}
	
	private boolean isShowingEntitlementBanner() {
		// Checks the configured state first, so _entitlementBanner is only read when it was
		// created.
		return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != View.GONE;
	}
}
