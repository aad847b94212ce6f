package eu.melnetix.bricocatalogus.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The order in which preview loads run: covers in view before preloads, then the newer request
 * first.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority> {

    /** Why a preview is asked for; the earlier reason loads first. */
    public enum LoadReason {
        /**
         * Declaration order is load order, so reordering changes which previews load first.
         */
        IN_VIEW,
        PRELOAD
    }

    private final LoadReason _reason;
    private final long _sequence;

    private PreviewLoadPriority(LoadReason reason, long sequence) {
        _reason = reason;
        _sequence = sequence;
    }

    @Override
    public int compareTo(PreviewLoadPriority other) {
        int byReason = _reason.compareTo(other._reason);
        // Priorities compare by reason in enum order, then by sequence with the larger first. For
        // example, IN_VIEW #5 sorts before IN_VIEW #3, which sorts before PRELOAD #9.
        return byReason != 0 ? byReason : Long.compare(other._sequence, _sequence);
    }

    /**
     * Hands out priorities for one reason; all generators share one sequence, so a later
     * priority is a newer request.
     */
    public static class PreviewLoadPriorityGenerator {

        /**
         * Static, so generators for different reasons never hand out the same number.
         */
        private static final AtomicLong SEQUENCE = new AtomicLong();

        private final LoadReason _reason;

        public PreviewLoadPriorityGenerator(LoadReason reason) {
            _reason = reason;
        }

        public PreviewLoadPriority next() {
            return new PreviewLoadPriority(_reason, SEQUENCE.incrementAndGet());
        }
    }
}
