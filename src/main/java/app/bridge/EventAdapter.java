/*
 * Adapts one object to many callback, factory and writer interfaces: a numeric kind chosen at
 * construction decides what the single reference field holds and, in the methods that switch on
 * kind, which branch runs. Most methods cast reference to the type they expect and forward to it,
 * so each instance only works for the methods that match the constructor that built it. The file
 * covers several jobs: writing protobuf fields into an output that points back to this adapter,
 * serializing analytics events into crash breadcrumbs, wiring a provider graph, building scheduler
 * settings, mapping app set ID failures, reacting to window insets, and turning a trace into its
 * proto. registerEventReceiver can replace reference after construction, and logBreadcrumb reads
 * it at each call.
 */
package app.bridge;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig$Flag;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.ads.a40;
import com.google.android.gms.internal.ads.ah0;
import com.google.android.gms.internal.ads.ex0;
import com.google.android.gms.internal.ads.ko;
import com.google.android.gms.internal.ads.of;
import com.google.android.gms.internal.ads.qg;
import com.google.android.gms.internal.ads.tr0;
import com.google.android.gms.internal.ads.uw0;
import com.google.android.gms.internal.ads.v40;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.g_2;
import com.google.protobuf.u0_2;

import adconfig.AdRequestConfig;

import adflags.FlagRegistry;

import adsutil.AdExecutors;
import adsutil.TimingListener;

import analytics.EventReceiver;

import appset.AppSetClient;

import breadcrumbs.BreadcrumbReceiver;
import breadcrumbs.CrashController;
import breadcrumbs.LogTask;

import builders.ConfigBuilder;
import builders.ConfigMapBuilder;

import callbacks.ResultCallback;
import callbacks.ValueCallback;

import checks.Checks;

import clock.TimeSource;

import collection.SmallMap;

import component.ComponentBinding;
import component.ComponentListener;
import component.ComponentSource;
import component.ContextConfig;
import component.ContextDependency;
import component.ContextStore;
import component.DefaultValue;
import component.Defaults;
import component.ListeningState;
import component.ModuleHolder;
import component.ProviderAssembly;
import component.ProviderChain;
import component.Providers;
import component.RuntimeComponent;
import component.StaticModule;
import component.ValueFactory;
import component.ValueSource;

import connection.ConnectionListener;

import crumbs.HandlerSource;

import futures.PendingFuture;

import gmsclient.ClientCallbacks;

import inject.ValueProvider;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import layout.PaddingState;

import links.ComponentLink;

import measurement.MeasurementListener;

import mediation.MediationAdapter;
import mediation.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

import perfproto.SessionProto;
import perfproto.TraceBuilder;
import perfproto.TraceMetricProto;

import query.QueryCallback;

import scheduling.ConfigSource;

import schedulerconfig.SchedulerSettings;

import sheet.InsetsCallback;
import sheet.SheetDialog;

import signals.SignalCollector;

import support.InsetsListener;
import support.InsetsSnapshot;
import support.QueuedRunnable;

import tasks.ResultTask;
import tasks.SuccessStep;
import tasks.TaskContinuation;
import tasks.TaskResult;

import taskutil.TaskResults;

import threads.WorkerThread;

import values.ConstantProvider;

/**
 * One class backs all these interfaces, so a method called on an instance of the wrong kind
 * usually fails with a ClassCastException, or a NullPointerException when reference is null,
 * rather than doing nothing.
 */
public final class EventAdapter implements Binding, ConfigSource, TimingListener, tr0, ex0, uw0, ConnectionListener, TaskContinuation, ResultCallback, ValueFactory, ValueCallback, InsetsListener, EventReceiver, HandlerSource, SuccessStep {
    /**
     * Read by toString, mapAppSetIdError, buildEventMap and onApplyWindowInsets to pick a branch;
     * other methods ignore it and rely on reference having the right type.
     */
    public final int kind;
    /**
     * Not final, because registerEventReceiver assigns it later; its runtime type depends on kind,
     * for example a Bundle for kind 23 or a Trace for kind 28.
     */
    public Object reference;

    /**
     * Picks a default reference from the index: 2 and 25 leave it null, 23 creates an empty Bundle
     * for putString, and every other index gets an empty ArrayList.
     */
    public EventAdapter(int constructorIndex) {
        this.kind = constructorIndex;
        if (constructorIndex != 2) {
            if (constructorIndex != 23) {
                if (constructorIndex != 25) {
                    this.reference = new ArrayList();
                    return;
                }
                return;
            }
            this.reference = new Bundle();
            return;
        }
    }

    /**
     * General form used when the caller already has the object for the chosen kind, as
     * buildTraceProto does with kind 28 for each subtrace.
     */
    public EventAdapter(int constructorIndex, Object reference) {
        this.kind = constructorIndex;
        this.reference = reference;
    }

    public EventAdapter(ValueSource provider) {
        this.kind = 15;
        this.reference = provider;
    }

    /**
     * Only configures the given behavior and keeps no reference, so reference stays null for kind
     * 22.
     */
    public EventAdapter(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 22;
        // Dereferences the argument so a null behavior fails here with a NullPointerException
        // before any field is written.
        swipeDismissBehavior.getClass();
        // Each value is clamped into 0 to 1; 0.1 and 0.6 already lie in that range, so they are
        // stored unchanged.
        swipeDismissBehavior.g = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.h = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.e = 0;
    }

    /**
     * Kind 29 wraps a protobuf output and fails fast on null, so the write methods below never
     * meet a null output.
     */
    public EventAdapter(g_2 output) {
        this.kind = 29;
        Charset cs = com.google.protobuf.v_2.a;
        if (output != null) {
            this.reference = output;
            // Back-pointer from the output to this adapter: writeMessageField and writeGroupField
            // pass output.c to the schema, so nested messages are written through this same
            // adapter.
            output.c = this;
        } else {
            throw new NullPointerException("output");
        }
    }

    /**
     * Loads a banner either on the background executor or on the calling thread, depending on two
     * flags; the listener is handed on in both paths.
     */
    public static void loadBannerAd(Context context, AdRequestConfig config, QueryCallback listener) {
        AdFormat format = AdFormat.BANNER;
        of.a(context);
        // Both flags must be true to queue the work; if either is false, control falls through to
        // the direct path below.
        if (((Boolean) qg.j.k()).booleanValue()) {
            if (((Boolean) FlagRegistry.instance.store.read(of.ia)).booleanValue()) {
                AdExecutors.background.execute(new QueuedRunnable(context, format, config, null, listener, 2, 0));
                return;
            }
        }
        // A null config is allowed and becomes null request parameters instead of a
        // NullPointerException.
        ko koVar = new ko(context, format, config == null ? null : config.params, null, 0);
        koVar.q(listener);
    }

    /**
     * Builds {"name": event, "parameters": {...}} with one parameter entry per bundle key; an
     * empty bundle gives "parameters":{} and a null bundle throws a NullPointerException at
     * keySet.
     */
    public static String toJsonEvent(String event, Bundle bundle) throws JSONException {
        JSONObject jsonEvent = new JSONObject();
        JSONObject jSONObject = new JSONObject();
        for (String key : bundle.keySet()) {
            // Values are put as the bundle returns them, so JSONObject decides how each one is
            // represented or rejected, and a rejection surfaces as the declared JSONException.
            jSONObject.put(key, bundle.get(key));
        }
        jsonEvent.put("name", event);
        jsonEvent.put("parameters", jSONObject);
        return jsonEvent.toString();
    }

    /**
     * Needs a Bundle in reference, which the int constructor provides for index 23; a null value
     * is rejected by the check before the bundle is changed.
     */
    public final void putString(String key, String value) {
        Checks.notNull("value", value);
        ((Bundle) this.reference).putString(key, value);
    }

    @Override
    public final void logBreadcrumb(String str, Bundle bundle) {
        // Until registerEventReceiver has stored a receiver, events are dropped without logging.
        BreadcrumbReceiver receiver = (BreadcrumbReceiver) this.reference;
        if (receiver != null) {
            try {
                // The "$A$:" prefix is followed by the JSON form built by toJsonEvent.
                String message = "$A$:" + toJsonEvent(str, bundle);
                CrashController controller = receiver.controller;
                // The breadcrumb carries milliseconds since the controller's start time rather
                // than a wall-clock time.
                long elapsed = System.currentTimeMillis() - controller.startTime;
                com.google.firebase.crashlytics.internal.common.a_2 worker = controller.worker;
                LogTask task = new LogTask(worker, elapsed, message);
                worker.e.r(task);
            } catch (JSONException unused) {
                // A serialization failure loses only this one event; it is logged as a warning and
                // not rethrown.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * The write methods below share a pattern: a tag with field number and wire type (0 varint, 2
     * length-delimited, 3 and 4 group start and end in the protobuf encoding), then the payload.
     * Some delegate both steps to a single output call.
     */
    public final void writeUInt32Field(int fieldNumber, int value) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        output.G(fieldNumber, 0);
        output.H(value);
    }

    public final void writeMessageField(int fieldNumber, u0_2 schema, Object entry) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        com.google.protobuf.b_2 message = (com.google.protobuf.b_2) entry;
        output.G(fieldNumber, 2);
        // A length-delimited field needs its byte size before its body, so the size comes from
        // message.h(schema) first and the body is written after it.
        output.H(message.h(schema));
        // The body goes through output.c, which the g_2 constructor set to this adapter, so nested
        // fields reuse these same write methods.
        schema.h(message, output.c);
    }

    public final void writeBoolField(int fieldNumber, boolean value) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        output.G(fieldNumber, 0);
        // A boolean is written as a single byte, 1 for true and 0 for false.
        output.x(value ? (byte) 1 : 0);
    }

    public final void writeInt32Value(int fieldNumber, int value) throws CodedOutputStream$OutOfSpaceException {
        ((g_2) this.reference).A(fieldNumber, value);
    }

    public final void writeInt64Field(long value, int fieldNumber) throws CodedOutputStream$OutOfSpaceException {
        ((g_2) this.reference).I(value, fieldNumber);
    }

    public final void writeInt32Field(int fieldNumber, int value) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        output.G(fieldNumber, 0);
        output.E(value);
    }

    public final void writeEnumField(int fieldNumber, int value) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        output.G(fieldNumber, 0);
        output.E(value);
    }

    /**
     * A group has no length prefix: it is bracketed by a start tag (wire type 3) and an end tag
     * (wire type 4) that carry the same field number.
     */
    public final void writeGroupField(int fieldNumber, u0_2 schema, Object entry) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        com.google.protobuf.b_2 message = (com.google.protobuf.b_2) entry;
        output.G(fieldNumber, 3);
        schema.h(message, output.c);
        output.G(fieldNumber, 4);
    }

    public final void writeDoubleField(int fieldNumber, double value) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        output.getClass();
        // The raw IEEE bits are written as a fixed 64-bit value, so NaN payloads survive
        // unchanged; writeFloatField does the same with 32 bits.
        output.C(Double.doubleToRawLongBits(value), fieldNumber);
    }

    public final void writeFixed64Value(long value, int fieldNumber) throws CodedOutputStream$OutOfSpaceException {
        ((g_2) this.reference).C(value, fieldNumber);
    }

    public final void writeSFixed64Field(long value, int fieldNumber) throws CodedOutputStream$OutOfSpaceException {
        ((g_2) this.reference).C(value, fieldNumber);
    }

    public final void writeSInt32Field(int fieldNumber, int value) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        output.G(fieldNumber, 0);
        // ZigZag mapping keeps small negative numbers short as varints: -1 becomes 1, 1 becomes 2
        // and -2 becomes 3, because the arithmetic shift by 31 gives all ones for negatives and
        // zero otherwise.
        output.H((value >> 31) ^ (value << 1));
    }

    public final void writeFixed32Field(int fieldNumber, int value) throws CodedOutputStream$OutOfSpaceException {
        ((g_2) this.reference).A(fieldNumber, value);
    }

    public final void writeFloatField(int fieldNumber, float value) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        output.getClass();
        output.A(fieldNumber, Float.floatToRawIntBits(value));
    }

    public final void writeBytesField(int fieldNumber, ByteString value) throws CodedOutputStream$OutOfSpaceException {
        g_2 output = (g_2) this.reference;
        output.G(fieldNumber, 2);
        output.z(value);
    }

    public final void writeSInt64Field(long value, int fieldNumber) throws CodedOutputStream$OutOfSpaceException {
        ((g_2) this.reference).I((value >> 63) ^ (value << 1), fieldNumber);
    }

    public final void writeUInt64Field(long value, int fieldNumber) throws CodedOutputStream$OutOfSpaceException {
        ((g_2) this.reference).I(value, fieldNumber);
    }

    @Override
    public final ResultTask toTrueTask(Object obj) {
        // Ignores its input and always yields a task that has already succeeded with TRUE.
        return TaskResults.succeeded(Boolean.TRUE);
    }

    /**
     * Builds a component graph from the Application in reference, creating each provider before
     * the ones that depend on it; reordering these steps would pass null sources to later
     * constructors.
     */
    public final RuntimeComponent createComponent() {
        Object reference = this.reference;
        // A missing Application is reported as IllegalStateException naming the class; the later
        // null check cannot fail after this one.
        if (((Application) reference) == null) {
            throw new IllegalStateException(String.valueOf(Application.class.getCanonicalName()).concat(" must be set"));
        }
        Application application = (Application) reference;
        RuntimeComponent gDTCCTComponent = new RuntimeComponent();
        // The component refers to itself, and the link created below wraps it so that providers
        // can reach the component that is still being filled in.
        gDTCCTComponent.self = gDTCCTComponent;
        if (application != null) {
            ConstantProvider contextProvider = new ConstantProvider(3, application);
            gDTCCTComponent.contextProvider = contextProvider;
            // Providers.singleton wraps each factory so it is shared across the graph; the context
            // provider itself is a constant holding the Application.
            gDTCCTComponent.contextBoundProvider = Providers.singleton(new ContextDependency(contextProvider, 0));
            gDTCCTComponent.staticProvider = Providers.singleton(StaticModule.instance);
            ComponentLink link = new ComponentLink(3, gDTCCTComponent);
            gDTCCTComponent.componentLink = link;
            // A new kind-15 adapter over the link becomes a singleton provider; its buildEventMap
            // builds a ComponentBinding over the link with the default value.
            gDTCCTComponent.sharedProvider = Providers.singleton(new EventAdapter(link));
            ValueSource contextBound = (ValueSource) gDTCCTComponent.contextBoundProvider;
            gDTCCTComponent.storeProvider = new ContextStore(contextProvider, contextBound);
            ValueSource protoSource = Providers.singleton(new androidx.datastore.preferences.protobuf.h_2());
            gDTCCTComponent.protoProvider = protoSource;
            ContextConfig config = new ContextConfig(contextProvider, contextBound);
            gDTCCTComponent.configProvider = config;
            ProviderAssembly assembly = new ProviderAssembly(protoSource, config, contextBound);
            gDTCCTComponent.assemblyProvider = assembly;
            ValueSource staticSource = (ValueSource) gDTCCTComponent.staticProvider;
            ValueSource sharedSource = (ValueSource) gDTCCTComponent.sharedProvider;
            ValueSource storeSource = (ValueSource) gDTCCTComponent.storeProvider;
            // The module takes seven earlier providers, so it must be built after all of them; the
            // chain provider after it depends on the module.
            ModuleHolder module = new ModuleHolder(contextProvider, staticSource, contextBound, sharedSource, storeSource, assembly, protoSource);
            gDTCCTComponent.moduleProvider = module;
            gDTCCTComponent.chainProvider = Providers.singleton(new ProviderChain(contextBound, module, sharedSource, 0));
            return gDTCCTComponent;
        }
        throw new NullPointerException("instance cannot be null");
    }

    @Override
    public final Object mapAppSetIdError(TaskResult task) {
        // Only kind 12 maps errors; any other kind returns null.
        switch (kind) {
            case 12:
                // Successful or canceled tasks, and failures that are not ApiException, are
                // returned unchanged so callers see the original outcome.
                if (task.isSuccessful() || ((ResultTask) task).canceled) {
                    return task;
                }
                Exception exception = task.getException();
                if (!(exception instanceof ApiException)) {
                    return task;
                }
                int statusCode = ((ApiException) exception).getStatusCode();
                boolean retryable = true;
                // Status codes 43001, 43002, 43003 and 17 keep retryable true; for example code 17
                // sends the request to the fallback client and returns that client's task instead.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    retryable = false;
                }
                if (retryable) {
                    return ((AppSetClient) this.reference).fallbackClient.requestId();
                }
                // 43000 and 15 are replaced by failed tasks with readable messages; any other
                // non-retryable code returns the original failed task.
                return statusCode == 43000 ? TaskResults.failed(new Exception("Failed to get app set ID due to an internal error. Please try again later.")) : statusCode == 15 ? TaskResults.failed(new Exception("The operation to get app set ID timed out. Please try again later.")) : task;
            default:
                return null;
        }
    }

    @Override
    public final String toString() {
        // Kind 0 appends the held FragmentEntry; other kinds use the default Object form.
        switch (kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append(super.toString());
                sb.append("{fragment=");
                sb.append((FragmentEntry) this.reference);
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final Object buildEventMap() {
        // Kind 15 binds the held ComponentSource to the default value; every other kind reads
        // key/value rows through a cursor.
        switch (kind) {
            case 15:
                DefaultValue instance = Defaults.instance;
                TaskResults.checkNotNull(instance);
                ComponentSource component = (ComponentSource) this.reference;
                return new ComponentBinding(component, instance);
            default:
                n4_2 source = (n4_2) this.reference;
                // The cursor is closed on every path: a null cursor returns early, zero rows close
                // and return, and any Throwable closes and rethrows.
                Cursor query = source.e.query(source.x, n4_2.M, null, null, null);
                if (query == null) {
                    return Collections.emptyMap();
                }
                try {
                    // With zero rows an immutable empty map is returned, so callers must not try
                    // to add to it.
                    int count = query.getCount();
                    if (count == 0) {
                        query.close();
                        return Collections.emptyMap();
                    }
                    // small results use the compact map
                    Map<String, String> hashMap = count <= 256 ? new SmallMap<>(count) : new HashMap<>(count, 1.0f);
                    while (query.moveToNext()) {
                        // Column 0 is the key and column 1 the value; a duplicate key keeps the
                        // value from the last row read.
                        hashMap.put(query.getString(0), query.getString(1));
                    }
                    Map<String, String> map = hashMap;
                    query.close();
                    return map;
                } catch (Throwable th) {
                    query.close();
                    throw th;
                }
        }
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot windowInsets) {
        // Kind 19 re-creates the sheet dialog's insets callback for the new insets; other kinds
        // copy the insets into padding state. Both return the insets unchanged.
        switch (kind) {
            case 19:
                SheetDialog dialog = (SheetDialog) reference;
                InsetsCallback callback = dialog.insetsCallback;
                if (callback != null) {
                    // The old callback is removed from the behavior's list first, so a stale
                    // callback built from earlier insets does not keep running.
                    ArrayList callbacks = dialog.behavior.W;
                    callbacks.remove(callback);
                }
                SheetDialog dialog2 = (SheetDialog) reference;
                // The new callback is built from the dialog's container and the current insets and
                // is attached to the window before it is registered.
                dialog2.insetsCallback = new InsetsCallback(dialog2.container, windowInsets);
                SheetDialog dialog3 = (SheetDialog) reference;
                dialog3.insetsCallback.attach(dialog3.getWindow());
                SheetDialog dialog4 = (SheetDialog) reference;
                BottomSheetBehavior behavior = dialog4.behavior;
                InsetsCallback current = dialog4.insetsCallback;
                ArrayList registered = behavior.W;
                // The contains check keeps repeated inset passes from adding the same callback
                // twice.
                if (!registered.contains(current)) {
                    registered.add(current);
                }
                return windowInsets;
            default:
                // Left, top and right are copied and then applied; bottom is never touched in this
                // branch.
                PaddingState state = (PaddingState) reference;
                state.left = windowInsets.getLeft();
                PaddingState state2 = (PaddingState) reference;
                state2.top = windowInsets.getTop();
                PaddingState state3 = (PaddingState) reference;
                state3.right = windowInsets.getRight();
                ((PaddingState) reference).apply();
                return windowInsets;
        }
    }

    @Override
    public final Object createJobConfig() {
        // The clock comes from the ValueProvider held in reference and must not be null, or the
        // build fails below with "missing required property: clock".
        TimeSource clock = (TimeSource) ((ValueProvider) this.reference).provide();
        ConfigMapBuilder builder = new ConfigMapBuilder(17);
        Priority priority = Priority.DEFAULT;
        ConfigBuilder defaultConfig = new ConfigBuilder(22);
        Set defaultFlags = Collections.emptySet();
        if (defaultFlags != null) {
            defaultConfig.flags = defaultFlags;
            // DEFAULT waits 30000 ms (30 s) at least and at most 86400000 ms (24 h), with no
            // flags.
            defaultConfig.delayMillis = 30000L;
            defaultConfig.maxDelayMillis = 86400000L;
            ((Map) builder.configs).put(priority, defaultConfig.build());
            Priority priority2 = Priority.HIGHEST;
            ConfigBuilder highestConfig = new ConfigBuilder(22);
            Set highestFlags = Collections.emptySet();
            if (highestFlags != null) {
                highestConfig.flags = highestFlags;
                highestConfig.delayMillis = 1000L;
                // HIGHEST waits only 1000 ms at least, with the same 24 h upper bound.
                highestConfig.maxDelayMillis = 86400000L;
                ((Map) builder.configs).put(priority2, highestConfig.build());
                Priority priority3 = Priority.VERY_LOW;
                ConfigBuilder veryLowConfig = new ConfigBuilder(22);
                Set veryLowFlags = Collections.emptySet();
                if (veryLowFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                veryLowConfig.flags = veryLowFlags;
                // VERY_LOW has equal minimum and maximum delays of 24 h.
                veryLowConfig.delayMillis = 86400000L;
                veryLowConfig.maxDelayMillis = 86400000L;
                // The empty flag set first given to VERY_LOW is replaced here, so only VERY_LOW
                // requires the device to be idle.
                SchedulerConfig$Flag[] idleFlagArray = {SchedulerConfig$Flag.DEVICE_IDLE};
                Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(idleFlagArray)));
                if (idleFlags != null) {
                    veryLowConfig.flags = idleFlags;
                    ((Map) builder.configs).put(priority3, veryLowConfig.build());
                    builder.clock = clock;
                    if (clock == null) {
                        throw new NullPointerException("missing required property: clock");
                    } else if (((Map) builder.configs).keySet().size() >= Priority.values().length) {
                        Map configs = (Map) builder.configs;
                        // The builder gets a fresh map, so the map handed to SchedulerSettings is
                        // not changed by any later use of the builder.
                        builder.configs = new HashMap<>();
                        return new SchedulerSettings((TimeSource) builder.clock, configs);
                    } else {
                        throw new IllegalStateException("Not all priorities have been configured");
                    }
                } else {
                    throw new NullPointerException("Null flags");
                }
            } else {
                throw new NullPointerException("Null flags");
            }
        } else {
            throw new NullPointerException("Null flags");
        }
    }

    @Override
    public final PendingFuture getBannerAd() {
        MediationAdapter adapter = (MediationAdapter) this.reference;
        // Requests a loader for format "BANNER" from the adapter's stored request with an empty
        // Bundle and starts loading it; the result is cast to a PendingFuture.
        return (PendingFuture) adapter.createAdLoader(adapter.request, null, "BANNER", null, null, new Bundle()).loader.load();
    }

    public EventAdapter() {
        this.kind = 13;
    }

    @Override
    public final void onError(Throwable th) {
        // The message may be null when the throwable has none; it is passed on as is inside an a40
        // built with argument 1.
        v40 sink = (v40) this.reference;
        String message = th.getMessage();
        synchronized (sink) {
            sink.l0(new a40(message, 1));
        }
    }

    @Override
    public final void onLevelChanged(int level) {
        ((ClientCallbacks) this.reference).onLevelChanged(level);
    }

    @Override
    public final void onRefresh() {
        ((ClientCallbacks) this.reference).onRefresh();
    }

    @Override
    public final void onSessionUpdate(Object obj) {
        v40 sink = (v40) this.reference;
        SessionInfo session = (SessionInfo) obj;
        // Locks the sink, as onError does, so the two callbacks never call l0 on it at the same
        // time.
        synchronized (sink) {
            sink.l0(new ah0(15, session));
        }
    }

    @Override
    public final void registerEventReceiver(BreadcrumbReceiver receiver) {
        // Replaces whatever reference held; logBreadcrumb reads the new receiver from then on.
        this.reference = receiver;
        // Level 3 is Log.DEBUG, so the confirmation is printed only when debug logging is enabled
        // for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    public final void registerMeasurementListener(MeasurementListener listener) {
        // Registration adds the listener to the client's list and then tries a direct
        // registration, with a second route if that fails.
        e1_2 client = (e1_2) this.reference;
        ArrayList listeners = client.e;
        c1_2 wrapper;
        synchronized (listeners) {
            // Duplicates are found with equals under the list's lock; a second registration of an
            // equal listener only logs a warning and returns.
            for (int index = 0; index < client.e.size(); index++) {
                if (listener.equals(((Pair) client.e.get(index)).first)) {
                    Log.w(client.a, "OnEventListener already registered.");
                    return;
                }
            }
            // The wrapper is created and stored with its listener inside the lock, so the check
            // and the add cannot interleave with another registration.
            wrapper = new c1_2(listener);
            client.e.add(new Pair(listener, wrapper));
        }
        // With no client.i, direct registration is skipped and the request goes straight to
        // client.f.
        if (client.i != null) {
            try {
                client.i.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                // Any listed exception is logged and not rethrown; control then falls through to
                // client.f, so a failure here does not lose the registration.
                Log.w(client.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        client.f(new f1_2(client, wrapper, 2));
    }

    /**
     * Elapsed time is now minus startMillis; a start taken 250 ms ago records 250 together with
     * the code.
     */
    @Override
    public final void recordDuration(long startMillis, int code) {
        ((SignalCollector) this.reference).tracker.recordLatency(System.currentTimeMillis() - startMillis, code);
    }

    /**
     * Records an error with the same elapsed-time calculation plus the given string; the two null
     * arguments are passed on as is.
     */
    @Override
    public final void recordEvent(int code, long startMillis, String str) {
        ((SignalCollector) this.reference).tracker.recordError(code, System.currentTimeMillis() - startMillis, null, null, str);
    }

    /**
     * Goes through AtomicReference so a listener set here is visible to threads that later read
     * it.
     */
    @Override
    public final void setListener(ComponentListener listener) {
        ((AtomicReference) this.reference).set(listener);
    }

    @Override
    public final void stopListening() {
        // Cleared under the state's own lock so readers holding that lock see a consistent flag.
        ListeningState state = (ListeningState) this.reference;
        synchronized (state.lock) {
            state.listening = false;
        }
    }

    @Override
    public final boolean launchTask(String str) {
        // Starts a new thread on every call and reports true without waiting for it or checking
        // that it ran.
        new WorkerThread(2, str).start();
        return true;
    }

    /**
     * Copies name, start, duration, counters, subtraces, attributes and sessions of the held Trace
     * into a proto.
     */
    public final TraceMetricProto buildTraceProto() {
        TraceBuilder builder = TraceMetricProto.newBuilder();
        builder.setName(((Trace) this.reference).H);
        builder.setStart(((Trace) this.reference).O.e);
        builder.setDuration(((Trace) this.reference).O.b(((Trace) this.reference).P));
        // Each counter adds its name and the value it holds at this moment.
        for (Counter counter : (Collection<Counter>) ((Trace) this.reference).I.values()) {
            builder.putCounter(counter.e, counter.x.get());
        }
        List subtraces = ((Trace) this.reference).L;
        if (!subtraces.isEmpty()) {
            Iterator it = subtraces.iterator();
            while (it.hasNext()) {
                // Subtraces are converted by a new kind-28 adapter, so nested traces are built
                // depth first and each recursion level adds a stack frame.
                builder.addChild(new EventAdapter(28, (Trace) it.next()).buildTraceProto());
            }
        }
        Map attributes = ((Trace) this.reference).getAttributes();
        // copyOnWrite is called before the builder's instance is changed directly, as protobuf
        // builders need, so messages built earlier are not altered.
        builder.copyOnWrite();
        TraceMetricProto.mutableAttributes((TraceMetricProto) builder.instance).putAll(attributes);
        Trace trace = (Trace) this.reference;
        List syncedPerfSessions = trace.K;
        // Non-null sessions are copied under the list's lock so that changes made to the list at
        // the same time cannot disturb the iteration; the proto is built from this copy.
        synchronized (syncedPerfSessions) {
            ArrayList sessions = new ArrayList();
            for (PerfSession perfSession : (List<PerfSession>) trace.K) {
                if (perfSession != null) {
                    sessions.add(perfSession);
                }
            }
            syncedPerfSessions = Collections.unmodifiableList(sessions);
        }
        SessionProto[] sessionProtos = PerfSession.b(syncedPerfSessions);
        // A null result from the conversion means no sessions are added, rather than an empty list
        // being attached.
        if (sessionProtos != null) {
            List<SessionProto> asList = Arrays.asList(sessionProtos);
            builder.copyOnWrite();
            TraceMetricProto.addSessions((TraceMetricProto) builder.instance, asList);
        }
        return (TraceMetricProto) builder.build();
    }
}
