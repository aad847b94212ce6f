package eu.melnetix.bricocatalogus.content;

import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.overlays.IOverlayView;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds a Signal.Handler to each IContent object's lifecycle delegate, to listen for content
 * ready-to-display events. Listening can be enabled and disabled on the fly.
 */
public class ContentReadyHandler implements Signal.Handler<IContent>
{
    /**
     * Shows or hides a group of content as a unit: onShowContent fires once every item has reached
     * the target ready state, and onHideContent fires when any item drops below it again. Each
     * listener call happens only on a change of the shown state.
     */
    private final ContentReadyListener _listener;
    private final List<IContent> _contentList;
    private final IContentLifecycle.ReadyState _readyState;
    /**
     * Ready states are compared by enum ordinal, so the ReadyState constants must be declared from
     * least to most ready.
     */
    private final int _readyStateOrdinal;
    private final Set<IContent> _pendingContent = new HashSet<>();
    private final Set<IContent> _readyContent = new HashSet<>();
    private final ThreadUtils _threadUtils;
    private final Object _key;
    private boolean _enabled = true;
    private boolean _contentShown = false;

    public ContentReadyHandler(Object key, List<IContent> content, ContentReadyListener listener,
            IContentLifecycle.ReadyState readyState, ThreadUtils threadUtils)
    {
        // Retain parameters.
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = content;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();

        // Partition pendingContent and readyContent up front.
        for(IContent iContent : content)
        {
            final int ordinal = iContent.getLifecycleDelegate().getReadyState().ordinal();
            // An item already at or past the target state is ready. For example, with a target
            // ordinal of 2, items at 2 or 3 count as ready and items at 0 or 1 stay pending.
            if(ordinal >= _readyStateOrdinal)
            {
                _readyContent.add(iContent);
            }
            else
            {
                _pendingContent.add(iContent);
            }

            // Add listener for future ready-to-display events.
            iContent.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }

        // Show content if nothing is pending.
        updateContentShown();
    }

    /**
     * Disabling detaches this handler from every item and empties both sets without notifying the
     * listener, so _contentShown keeps its last value. Re-enabling rebuilds both sets from current
     * states and then updates visibility.
     */
    public void setEnabled(boolean enable)
    {
        if(_enabled != enable)
        {
            _enabled = enable;

            // Visit all of our content, enabling or disabling it.
            for(IContent iContent : _contentList)
            {
                // Fill/drain our pending and ready lists.
                if(_enabled)
                {
                    final int ordinal = iContent.getLifecycleDelegate().getReadyState()
                            .ordinal();
                    if(ordinal >= _readyStateOrdinal)
                    {
                        _readyContent.add(iContent);
                        _pendingContent.remove(iContent);
                    }
                    else
                    {
                        _pendingContent.add(iContent);
                        _readyContent.remove(iContent);
                    }
                    iContent.getLifecycleDelegate().addReadyToDisplayHandler(this);
                }
                else
                {
                    iContent.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    // Clearing inside the loop repeats for each item; the sets end empty either
                    // way.
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }

            // When re-enabled, re-evaluate whether content can be shown.
            if(_enabled)
            {
                updateContentShown();
            }
        }
    }

    // Signal.Handler:
    @Override
    public void onDispatch(final IContent data)
    {
        // Delegate signals may arrive on any thread. Work is re-posted to the UI thread so that
        // the sets and listener calls are only touched there.
        if(!_threadUtils.isMainThread())
        {
            // Dispatch this handler on the main thread.
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    onDispatch(data);
                }
            });
        }
        else
        {
            // Ignore if disabled.
            if(!_enabled)
            {
                return;
            }

            // Add our content to the ready list, or wait for ready-to-display if not loaded yet.
            final IContentLifecycle.ReadyState newState = data.getLifecycleDelegate().getReadyState();
            // An item can move back from ready to pending, which can hide content that was already
            // shown.
            if(newState.ordinal() >= _readyStateOrdinal)
            {
                _readyContent.add(data);
                _pendingContent.remove(data);
            }
            else
            {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }

            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, "
                            + "pendingCount=%d, readyCount=%d, %s %s",
                    _key, newState, _readyState, _pendingContent.size(), _readyContent.size(),
                    data.getClass().getSimpleName(),
                    data instanceof IOverlayView ? ((IOverlayView)data).getData().id : null);

            // Finally, determine whether we're ready to show content yet.
            updateContentShown();
        }
    }

    /**
     * Calls the listener only when the shown state actually changes, so repeated ready signals do
     * not cause repeated show calls.
     */
    private void updateContentShown()
    {
        if(_pendingContent.isEmpty())
        {
            if(!_contentShown)
            {
                // Make the content visible and notify our listener.
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        }
        else
        {
            // Hide the content and notify our listener.
            if(_contentShown)
            {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }

    // ContentReadyListener:
    public interface ContentReadyListener
    {
        void onShowContent(Object key);

        void onHideContent(Object key);
    }
}
