/*
 * Fetches library.json from the configured server URL as a conditional GET, parses it into folio
 * descriptors and narrows them by rendition. It then applies the result to the library model under
 * the operation's modification key. A 304 reply leaves everything as it is. Any other status
 * except 200 fails the run with an IOException, which the Operation base class logs. Applying adds
 * unknown folios, updates known ones in place, drops unlisted folios whose installed version is
 * -1, stores the new Last-Modified value and persists the model.
 */
package eu.melnetix.bricocatalogus.library.operation;

import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.FolioFactory;
import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;
import eu.melnetix.bricocatalogus.utils.RenditionUtils;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.common.io.ByteStreams;

/**
 * Brings the library up to date with the catalogue's library.json: one rendition per issue,
 * new folios added, listed ones updated, unlisted ones that are not installed removed.
 */
public class LibraryUpdate extends Operation<Void> {

    private final LibraryModel _model;
    private final RenditionUtils _renditionUtils;
    private final FolioFactory _folioFactory;
    private final SettingsService _settingsService;

    LibraryUpdate(LibraryModel model, RenditionUtils renditionUtils, FolioFactory folioFactory, SettingsService settingsService) {
        super(model, true);
        _model = model;
        _renditionUtils = renditionUtils;
        _folioFactory = folioFactory;
        _settingsService = settingsService;
    }

    @Override
    protected void doWork() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(_settingsService.getString("ServerUrl") + "library.json").openConnection();
        try {
            String lastModified = _model.getServerLastModifiedDate();
            // With no stored date the request is sent unconditionally.
            if (lastModified != null) {
                connection.setRequestProperty("If-Modified-Since", lastModified);
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("library.json answered " + status);
            }
            JSONArray catalogue;
            try (InputStream in = connection.getInputStream()) {
                catalogue = new JSONArray(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
            }
            List<FolioDescriptor> descriptors = new ArrayList<FolioDescriptor>();
            for (int i = 0; i < catalogue.length(); i++) {
                descriptors.add(FolioDescriptor.fromJson(catalogue.getJSONObject(i)));
            }
            descriptors = _renditionUtils.filterFolioByRenditions(descriptors);
            // Checked after the network work and before any change to the model, so a cancelled
            // run leaves the library untouched.
            if (isCancelled()) {
                return;
            }
            apply(descriptors, connection.getHeaderField("Last-Modified"));
        } finally {
            // Runs on every exit, including the 304 return and any thrown error.
            connection.disconnect();
        }
    }

    private void apply(List<FolioDescriptor> descriptors, String lastModified) throws SQLException {
        Map<String, Folio> held = _model.getFolios().clone();
        Set<String> listed = new HashSet<String>();
        List<Folio> added = new ArrayList<Folio>();
        for (FolioDescriptor descriptor : descriptors) {
            listed.add(descriptor.id);
            Folio folio = held.get(descriptor.id);
            if (folio != null) {
                folio.update(descriptor);
            } else {
                added.add(_folioFactory.createFolio(descriptor));
            }
        }
        // All new folios are added in one call, before any removal.
        _model.addFolios(_modificationKey, added);

        List<Folio> removed = new ArrayList<Folio>();
        // Removal looks only at folios in held. A listed id is kept whatever its state, and an
        // unlisted folio stays while installed: one with installed version 2 remains.
        for (Folio folio : held.values()) {
            if (!listed.contains(folio.getId()) && folio.getInstalledVersion() == -1) {
                removed.add(folio);
            }
        }
        _model.removeFolios(_modificationKey, removed);
        for (Folio folio : removed) {
            folio.unpersist();
        }

        // The header is saved only after the folios are applied, so if applying throws, the old
        // date is sent next time and the full list is fetched again.
        _model.setServerLastModifiedDate(_modificationKey, lastModified);
        _model.persist();
    }
}
