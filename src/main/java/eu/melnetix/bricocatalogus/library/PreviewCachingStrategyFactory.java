/*
 * Builds a PreviewCachingStrategy for a given CoverGridView and hands each one the
 * FolioPreviewProvider injected into this singleton factory, so create works only after field
 * injection has filled that field.
 */
package eu.melnetix.bricocatalogus.library;

import eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory for {@link PreviewCachingStrategy} instances, supplying them with
 * the injected
 * {@link eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider}.
 */
@Singleton
public class PreviewCachingStrategyFactory {

	@Inject
	FolioPreviewProvider _folioPreviewProvider;

	@Inject
	public PreviewCachingStrategyFactory() {
	}

	public PreviewCachingStrategy create(CoverGridView coverGridView) {
		return new PreviewCachingStrategy(coverGridView, _folioPreviewProvider);
	}

}
