/*
 * Picks, from a list of folio descriptors, one rendition per issue that suits this device's
 * display. filterFolioByRenditions groups the descriptors by key and reads the portrait and
 * landscape display space and the default orientation from DeviceUtils. When two non-viewable
 * renditions collide, it asks compareFolioRenditions which fits better. That method ranks them by
 * exact screen match, then by how many orientations each covers, then by pixel count or letterbox
 * area. The three scoring helpers each return a map with a value per orientation, and each asks
 * FolioDescriptorUtils for the supported orientations.
 */
package eu.melnetix.bricocatalogus.utils;

import eu.melnetix.bricocatalogus.foliomodel.Dimension;
import eu.melnetix.bricocatalogus.foliomodel.SupportedOrientations;
import eu.melnetix.bricocatalogus.foliomodel.TargetDimension;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import static eu.melnetix.bricocatalogus.foliomodel.SupportedOrientations.BOTH;
import static eu.melnetix.bricocatalogus.foliomodel.SupportedOrientations.LANDSCAPE_ONLY;
import static eu.melnetix.bricocatalogus.foliomodel.SupportedOrientations.PORTRAIT_ONLY;

@Singleton
public class RenditionUtils {


    /**
     * These fields are null until member injection sets them after construction, so no method here
     * may run on an instance that was not injected.
     */
    @Inject LibraryModel                _libraryModel;
    @Inject DeviceUtils                 _deviceUtils;
    @Inject FolioDescriptorUtils        _folioDescriptorUtils;


    @Inject
    public RenditionUtils() {
    }


    /**
     * Given a list of FolioDescriptors, keeps one rendition per issue (per issue and subpath for stage folios).
     *
     * A viewable rendition is never replaced. A non-viewable one is replaced by the first viewable one found,
     * otherwise by the rendition that better fits the display space, or on a tie by the one with the earlier date.
     */
    public List<FolioDescriptor> filterFolioByRenditions(List<FolioDescriptor> folios) {

        // Maps each grouping key to the rendition chosen so far. The result is built from its
        // values, so output order follows HashMap iteration, not input order.
        Map<String, FolioDescriptor> itemMap = new HashMap<String, FolioDescriptor>();

        // The display space and orientation are read once, before the loop, so every comparison in
        // this call uses the same screen figures.
        Dimension portrait = _deviceUtils.getPortraitDisplaySpace();
        Dimension landscape = _deviceUtils.getLandscapeDisplaySpace();
        Orientation startupOrientation = _deviceUtils.getDefaultOrientation();

        for (FolioDescriptor descriptor : folios) {

               String id = descriptor.issueId;

            // Stage folios also get their subpath in the key, so issue "A" with subpaths "x" and
            // "y" yields keys "A_x" and "A_y", and each keeps its own rendition.
            if( _folioDescriptorUtils.isStage(descriptor) ) {
               id += "_" + descriptor.subpath;
            }

            FolioDescriptor existing = itemMap.get(id);

            if (existing == null ) { // Add first item to map
                itemMap.put(id, descriptor);
            } else if (_folioDescriptorUtils.isViewable(existing)) { // Keep an existing viewable item
                // A viewable rendition is never displaced, so when several renditions are
                // viewable, input order decides and the first one seen is kept.
                continue;
            } else if (_folioDescriptorUtils.isViewable(descriptor)) { // Replace existing
                itemMap.put(id, descriptor);
            } else {
                /* Compare existing and descriptor if there is better matching rendition for screen available */

                // Compare rendition and return >0 if descriptor is better fit than existing
                int betterThanExisting = compareFolioRenditions(descriptor, existing, portrait, landscape, startupOrientation);
                // A negative result keeps the existing rendition, and zero falls through to the
                // date tie-break below.
                if( betterThanExisting > 0 ) {
                    itemMap.put(id, descriptor);
                } else if (betterThanExisting == 0) {
                    Date descriptorDate = descriptor.date;
                    Date existingDate = existing.date;

                    // && binds tighter than ||. The descriptor wins if it has a date and the
                    // existing one has none, or if both have dates and the descriptor's is
                    // earlier. A null descriptor date or equal dates keep the existing rendition.
                    if (descriptorDate != null && existingDate  == null ||
                        descriptorDate != null && existingDate  != null && descriptorDate.before(existingDate) ) {
                        itemMap.put(id, descriptor);
                    }
                }
            }
        }

        return new ArrayList<FolioDescriptor>(itemMap.values());
    }

    /**
     * Returns folioPixelCount from folio descriptor
     */
    protected Integer getFolioPixelCount(FolioDescriptor folio) {
        // Multiplies the two target sides as ints, e.g. 768 × 1024 = 786432. It is used only as
        // the last tie-break in compareFolioRenditions.
        TargetDimension targetDimension = folio.targetDimensions;
        return targetDimension.narrowDimension * targetDimension.wideDimension;
    }


    /**
     * Returns, per orientation, 1 if the folio is at least as large as the display space in that orientation
     * and the orientation is supported, otherwise 0.
     */
    protected Map<Orientation, Integer> largerThanDisplaySpace(FolioDescriptor folio, Dimension portraitDimension, Dimension landscapeDimension) {

        // Set zero values as defaults
        Map<Orientation, Integer> result = new HashMap<Orientation, Integer>();
        // An orientation the folio does not support keeps the value 0.
        result.put(Orientation.LANDSCAPE, 0);
        result.put(Orientation.PORTRAIT, 0);

        // A null result is treated like BOTH, so both orientations are checked.
        SupportedOrientations supportedOrientations = _folioDescriptorUtils.evaluateSupportedOrientations(folio);
        TargetDimension target = folio.targetDimensions;

        /* Calculate how good is folio fitting screen without stretching it */
        if (supportedOrientations == null || supportedOrientations == BOTH || supportedOrientations == PORTRAIT_ONLY) {
            // For portrait, the narrow side is compared with the display width and the wide side
            // with the height. A 768x1024 target against a 768x1004 portrait space gives 1.
            boolean exceedsScreen = target.narrowDimension >= portraitDimension.width && target.wideDimension >= portraitDimension.height;

            if( exceedsScreen )
                result.put(Orientation.PORTRAIT, 1);
        }

        if (supportedOrientations == null || supportedOrientations == BOTH || supportedOrientations == LANDSCAPE_ONLY) {
            // For landscape, the sides swap: narrow is compared with the display height, wide with
            // the width.
            boolean exceedsScreen = target.narrowDimension >= landscapeDimension.height && target.wideDimension >= landscapeDimension.width;

            if( exceedsScreen )
                result.put(Orientation.LANDSCAPE, 1);
        }

        return result;
    }

    /**
     * Returns folio's area shown as black regions once it's displayed on the device screen
     */
    protected Map<Orientation, Integer> getFolioLetterBoxArea(FolioDescriptor folio, Dimension portraitDimension, Dimension landscapeDimension) {
        // Set maximum values as defaults
        Map<Orientation, Integer> result = new HashMap<Orientation, Integer>();
        // MAX_VALUE marks an unsupported orientation, so it loses any comparison where the smaller
        // area wins.
        result.put(Orientation.LANDSCAPE, Integer.MAX_VALUE);
        result.put(Orientation.PORTRAIT, Integer.MAX_VALUE);

        SupportedOrientations supportedOrientations = _folioDescriptorUtils.evaluateSupportedOrientations(folio);
        TargetDimension target = folio.targetDimensions;

        if (supportedOrientations == null || supportedOrientations == BOTH || supportedOrientations == PORTRAIT_ONLY) {

            // scaledTargetWidth = int(screenHeight * narrowDimension / wideDimension)
            // if scaledTargetWidth > screenWidth:
            // area = screenWidth * (screenHeight - int(screenWidth * wideDimension / narrowDimension))
            // else:
            // area = screenHeight * (screenWidth - scaledTargetWidth)

            int scaledTargetWidth = (int) ((float) portraitDimension.height * target.narrowDimension / target.wideDimension);
            int letterBoxArea;
            // Example with an 800x1280 portrait space and a 768x1024 target: 1280*768/1024 = 960
            // exceeds 800. The fitted height is then int(800*1024/768) = 1066, and the area is
            // 800*(1280-1066) = 171200.
            if (scaledTargetWidth > portraitDimension.width) {
                scaledTargetWidth = (int) ((float) portraitDimension.width * target.wideDimension / target.narrowDimension);
                letterBoxArea = portraitDimension.width * (portraitDimension.height - scaledTargetWidth);
            } else {
                letterBoxArea = portraitDimension.height * (portraitDimension.width - scaledTargetWidth);
            }

            result.put(Orientation.PORTRAIT, letterBoxArea);
        }

        if (supportedOrientations == null || supportedOrientations == BOTH || supportedOrientations == LANDSCAPE_ONLY) {
            // Here the variable is the scaled landscape width, height*wide/narrow. For a 1280x800
            // space and a 768x1024 target it is int(800*1024/768) = 1066, which is not above 1280.
            // The area is then 800*(1280-1066) = 171200.
            int scaledTargetWidth = (int) ((float) landscapeDimension.height * target.wideDimension / target.narrowDimension);
            int letterBoxArea;
            if (scaledTargetWidth > landscapeDimension.width) {
                scaledTargetWidth = (int) ((float) landscapeDimension.width * target.narrowDimension / target.wideDimension);
                letterBoxArea = landscapeDimension.width * (landscapeDimension.height - scaledTargetWidth);
            } else {
                letterBoxArea = landscapeDimension.height * (landscapeDimension.width - scaledTargetWidth);
            }

            result.put(Orientation.LANDSCAPE, letterBoxArea);
        }

        return result;
    }


    /**
     * Returns a map of following type Orientation.LANDSCAPE => value, Orientation.PORTRAIT => value where value is
     * 0 if folio doesn't match that specific display space
     * 1 if folio matches that specific display space
     * 2 if folio matches that specific display space and currentOrientation is same as orientation
     */
    protected Map<Orientation, Integer> matchDisplaySpace(FolioDescriptor folio, Dimension portraitDimension, Dimension landscapeDimension, Orientation orientation) {
        // Set zero values as defaults
        Map<Orientation, Integer> result = new HashMap<Orientation, Integer>();
        // Zero stays for orientations that are unsupported or not matched exactly.
        result.put(Orientation.LANDSCAPE, 0);
        result.put(Orientation.PORTRAIT, 0);

        SupportedOrientations supportedOrientations = _folioDescriptorUtils.evaluateSupportedOrientations(folio);
        TargetDimension target = folio.targetDimensions;

        if (supportedOrientations == null || supportedOrientations == BOTH || supportedOrientations == PORTRAIT_ONLY) {
            // The match must be exact on both sides. For a 768x1024 target in a 768x1024 portrait
            // space, the score is 2 if the orientation argument is PORTRAIT and 1 otherwise.
            boolean matchScreen = target.narrowDimension == portraitDimension.width && target.wideDimension == portraitDimension.height;

            if( matchScreen )
                result.put(Orientation.PORTRAIT, orientation == Orientation.PORTRAIT ? 2 : 1);
        }

        if (supportedOrientations == null || supportedOrientations == BOTH || supportedOrientations == LANDSCAPE_ONLY) {
            boolean matchScreen = target.narrowDimension == landscapeDimension.height && target.wideDimension == landscapeDimension.width;

            if( matchScreen )
                result.put(Orientation.LANDSCAPE, orientation == Orientation.LANDSCAPE ? 2 : 1);
        }

        return result;
    }


    /**
     * Returns a positive value when folio1 fits the display better, a negative one when folio2
     * does, and 0 on a tie. The values come from Integer.compareTo, so callers should rely only on
     * the sign. Exact matches are checked first; only when neither rendition has one do coverage,
     * pixel count and letterbox area come into play.
     */
    protected int compareFolioRenditions(FolioDescriptor folio1, FolioDescriptor folio2, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace, Orientation orientation ) {
        int benefitRendition1 = 0;
        Integer rendition1Fit;
        int exactMatchScoreRendition2;
        Integer rendition2Fit;

        int exactMatchScoreRendition1;

        Map<Orientation, Integer> displayMatchRendition1 = matchDisplaySpace(folio1, portraitDisplaySpace, landscapeDisplaySpace, orientation);
        exactMatchScoreRendition1  = displayMatchRendition1.get(Orientation.PORTRAIT);
        // The sum ranges from 0 to 4. An exact match in the given orientation scores 2, and a
        // match in the other orientation scores 1.
        rendition1Fit = exactMatchScoreRendition1 + displayMatchRendition1.get(Orientation.LANDSCAPE);

        Map<Orientation, Integer> displayMatchRendition2 = matchDisplaySpace(folio2, portraitDisplaySpace, landscapeDisplaySpace, orientation);
        exactMatchScoreRendition2 = displayMatchRendition2.get(Orientation.PORTRAIT);
        rendition2Fit = exactMatchScoreRendition2 + displayMatchRendition2.get(Orientation.LANDSCAPE);

        // Once either rendition matches exactly, only these sums decide. For example, 2 against 1
        // returns 1, so folio1 wins.
        if( (rendition1Fit > 0) || (rendition2Fit  > 0) ) {
            benefitRendition1 = rendition1Fit.compareTo(rendition2Fit);
        } else {
            int letterBoxing1;
            int letterBoxing2;
            Integer letterBoxMatch;

            Map<Orientation, Integer> fit1 = largerThanDisplaySpace(folio1, portraitDisplaySpace, landscapeDisplaySpace);
            letterBoxing1  = fit1.get(Orientation.PORTRAIT);
            // The sum ranges from 0 to 2: the number of orientations in which the folio is at
            // least as large as the display space.
            Integer letterBoxing1T = letterBoxing1 + fit1.get(Orientation.LANDSCAPE);

            Map<Orientation, Integer> fit2 = largerThanDisplaySpace(folio2, portraitDisplaySpace, landscapeDisplaySpace);
            letterBoxing2 = fit2.get(Orientation.PORTRAIT);
            Integer letterBoxing2T = letterBoxing2 + fit2.get(Orientation.LANDSCAPE);

            // A zero product means at least one rendition covers no orientation. If the counts
            // differ, the one covering more wins, e.g. 1 against 0 gives 1. If both are 0, the one
            // with more pixels wins.
            if( letterBoxing1T * letterBoxing2T == 0) {

                if (letterBoxing1T != letterBoxing2T) {
                    benefitRendition1 = letterBoxing1T.compareTo(letterBoxing2T);
                } else {
                    benefitRendition1 = getFolioPixelCount(folio1).compareTo(getFolioPixelCount(folio2));
                }
            } else {

                // Both renditions cover the display in some orientation, so the letterbox area in
                // the given orientation decides. The comparison is negated so that a smaller area
                // gives a positive result.
                Map<Orientation, Integer> letterBoxAreas1 = getFolioLetterBoxArea(folio1, portraitDisplaySpace, landscapeDisplaySpace);
                letterBoxMatch = letterBoxAreas1.get(orientation);


                int letterBoxMatch2;
                Map<Orientation, Integer> letterBoxAreas2 = getFolioLetterBoxArea(folio2, portraitDisplaySpace, landscapeDisplaySpace);
                letterBoxMatch2 = letterBoxAreas2.get(orientation);



                benefitRendition1 = - letterBoxMatch.compareTo(letterBoxMatch2);

                // If the areas tie in the given orientation, the other orientation's areas decide,
                // with the same negation.
                if( benefitRendition1 == 0 ) {

                    if( orientation != Orientation.PORTRAIT ) {
                        letterBoxMatch = letterBoxAreas1.get(Orientation.PORTRAIT);
                        letterBoxMatch2 = letterBoxAreas2.get(Orientation.PORTRAIT);
                    } else {

                        letterBoxMatch = letterBoxAreas1.get(Orientation.LANDSCAPE);
                        letterBoxMatch2 = letterBoxAreas2.get(Orientation.LANDSCAPE);
                    }

                    benefitRendition1 = - letterBoxMatch.compareTo(letterBoxMatch2);

                }
            }
        }

        return benefitRendition1;
    }
}
