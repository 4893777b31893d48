/*
 * Routes callbacks by the `kind` tag. Each instance holds a fixed target and argument; `accept`
 * passes them to one of three static handlers, with the received value as the third parameter.
 * `subscribe` instead reads `target` as a `TaskContext` and `argument` as a `RemoveClickListener`.
 * It launches an `EmitTask` on the default dispatcher combined with that context. It then stores a
 * cancellation handle in the emitter, so that disposing the emitter cancels the task.
 */
package app.antiphishing.callbacks;

import app.ipc.Utils;

import bridge.EmitTask;
import bridge.TaskCancellation;

import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;
import com.jalsafen.padvish.app.update.bundleupdate.APFragmentUpdatingUpdateBundle;
import com.jalsafen.padvish.databases.repositories.AntiPhishingServerLinksRepository;
import com.jalsafen.padvish.modules.APIssuesManager2;
import com.jalsafen.padvish.utilities.enums.EventType;

import emitters.DialogDismissListener;

import functional.DialogClickListener;

import java.util.Optional;

import release.Releasable;
import release.ReleasableWrapper;

import releasehelpers.ReleaseState;

import sources.KeywordVisibilityListener;

import streams.RemoveClickListener;

import taskcontext.TaskContext;

import tasks.GlobalTaskScope;
import tasks.LaunchMode;
import tasks.Task;
import tasks.TaskDispatcher;
import tasks.TaskDispatchers;

public final class AntiPhishingConsumer implements DialogClickListener, KeywordVisibilityListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AntiPhishingConsumer(int i, Object argument, Object argument2) {
        kind = i;
        this.target = argument;
        this.argument = argument2;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 0 expects string argument and value, kind 1 a repository and a `Throwable`, and any
        // other kind an `EventType` and an `Optional`; a mismatched tag fails with a
        // `ClassCastException` at the cast.
        switch (kind) {
            case 0:
                APServiceAccessibilityAntiPhishing.readContentIfNotEmpty((APServiceAccessibilityAntiPhishing) target, (String) argument, (String) obj);
                return;
            case 1:
                APFragmentUpdatingUpdateBundle.onAntiPhishingError((APFragmentUpdatingUpdateBundle) target, (AntiPhishingServerLinksRepository) argument, (Throwable) obj);
                return;
            default:
                APIssuesManager2.applyReviewEvent((APIssuesManager2) target, (EventType) argument, (Optional) obj);
                return;
        }
    }

    @Override
    public final void subscribe(DialogDismissListener consumer) {
        GlobalTaskScope observer = GlobalTaskScope.INSTANCE;
        TaskContext context = (TaskContext) target;
        RemoveClickListener action = (RemoveClickListener) argument;
        TaskDispatcher dispatcher = TaskDispatchers.defaultDispatcher;
        // The casts above run first, so a null context is only rejected here, before any task is
        // launched.
        Utils.checkNotNull(context, "context");
        Task job = Utils.launch(observer, Utils.combineContext(dispatcher, context), LaunchMode.ATOMIC, new EmitTask(action, consumer, null));
        // Wrapping the job as a `Releasable` lets the emitter cancel the running task through its
        // ordinary dispose path.
        TaskCancellation cancellation = new TaskCancellation(job);
        ReleasableWrapper atomicDisposable = new ReleasableWrapper(cancellation);
        // Install the wrapper unless the emitter is already disposed, releasing whatever it replaces.
        while (true) {
            Releasable current = (Releasable) consumer.get();
            // An already-disposed emitter exits the loop, and the new wrapper is disposed below,
            // which cancels the task that was just launched.
            if (current == ReleaseState.DISPOSED) {
                break;
            }
            boolean casLeft;
            do {
                casLeft = consumer.compareAndSet(current, atomicDisposable);
                if (casLeft) {
                    break;
                }
            } while (consumer.get() == current);
            if (casLeft) {
                // The handle that was replaced is disposed so that an earlier subscription is not
                // left running.
                if (current != null) {
                    current.dispose();
                    return;
                }
                return;
            }
        }
        atomicDisposable.dispose();
    }
}
