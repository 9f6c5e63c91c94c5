package com.talraria.app.personal;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: signs a stand-in account in as a login does. The login answer is saved through
 * Member.onSaveToDatabase (QueryMember) into the Member table that AccountUtil.initialize reads,
 * and AccountUtil holds the saved member as LogInActivity.onQueryMember leaves it.
 */
public final class SignedInAccess {

    private SignedInAccess() {
    }

    public static Member as(StandInServer server, StandInServer.Account a) {
        freshWriteQueue();
        String token = server.issueToken(a);
        JsonObject profile = new JsonObject();
        profile.addProperty("_id", a.id);
        profile.addProperty("email", a.email);
        profile.addProperty("nickname", a.nickname);
        profile.addProperty("userid", a.userid);
        profile.addProperty("description", a.description);
        profile.addProperty("type", a.type);
        JsonObject session = new JsonObject();
        session.addProperty("_id", a.id);
        session.addProperty("token", token);
        session.addProperty("expiredAt", String.valueOf(System.currentTimeMillis() + 86_400_000L));
        session.add("results", profile);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "200");
        answer.add("results", session);

        Context context = RuntimeEnvironment.getApplication();
        Member wrapper = Result.GSON.fromJson(answer, Member.class);
        wrapper.onSaveToDatabase(context, HttpRequest.Method.POST, wrapper, ReqCode.QueryMember);

        // The saved row is the one AccountUtil.initialize reads on the next start.
        // SqliteSequenceManager writes on its own thread.
        await(() -> {
            List<Member> rows = Tag.list(new Member().list());
            return !rows.isEmpty() && a.id.equals(rows.get(0).getObjectId());
        });
        // LogInActivity.onQueryMember holds the saved member of the answer.
        Member member = wrapper.member();
        AccountUtil.getInstance().setMember(member);
        AccountUtil.setLoginState(AccountUtil.getInstance(), true);
        return member;
    }

    /** Holds the account as signed in with a fresh token of the server (no saved Member row); returns the token. */
    public static String holdToken(StandInServer server, StandInServer.Account a) {
        String token = server.issueToken(a);
        AccountUtil.getInstance().setMember(new Member().setObjectId(a.id).setToken(token).setUserId(a.userid));
        AccountUtil.setLoginState(AccountUtil.getInstance(), true);
        return token;
    }

    /** Starts the stand-in server (with the manifest's content providers when asked) and signs the POI bank in. */
    public static StandInServer startWithPoiBank(boolean providers) throws Exception {
        StandInServer server = StandInServer.start();
        if (providers) com.talraria.app.Providers.install();
        poiBankAuth();
        return server;
    }

    /** Signs the POI bank in afresh, as LogInActivity does at start, and waits for its token. */
    public static void poiBankAuth() {
        PoiBank.instance().clearAuth();
        PoiBank.instance().auth(5);
        await(() -> !PoiBank.instance().accessToken().isEmpty());
    }

    public static void signOut() {
        AccountUtil.getInstance().setMember(null);
        AccountUtil.setLoginState(AccountUtil.getInstance(), false);
    }

    /**
     * The app's queue of database writes is a static singleton that a real process starts afresh;
     * in a test JVM it outlives the previous test, whose looper may have dropped its next job and
     * left it waiting for ever. Starts it afresh, as a new process would.
     */
    public static void freshWriteQueue() {
        try {
            java.lang.reflect.Field queue = com.talraria.core.cipher.db.SqliteSequenceManager.class.getDeclaredField("sSqliteSequenceManager");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs await, drawing the window each turn (lists bind their rows while drawn); a time-out tells what shown() gives. */
    public static void awaitDrawn(android.view.View root, BooleanSupplier condition, java.util.function.Supplier<String> shown) {
        try {
            await(() -> {
                root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
                return condition.getAsBoolean();
            });
        } catch (AssertionError e) {
            throw new AssertionError("timed out; " + shown.get(), e);
        }
    }

    /** Lets the app's queued database writes (SqliteSequenceManager, one job at a time) finish before the next test starts. */
    public static void drainWrites() {
        try {
            java.lang.reflect.Field running = com.talraria.core.cipher.db.SqliteSequenceManager.class.getDeclaredField("mIsRunning");
            running.setAccessible(true);
            Object manager = com.talraria.core.cipher.db.SqliteSequenceManager.instance();
            for (long end = System.currentTimeMillis() + 15_000; running.getBoolean(manager) && System.currentTimeMillis() < end; ) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            if (running.getBoolean(manager)) System.err.println("drainWrites: the write queue is still running");
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
