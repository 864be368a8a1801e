package content.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import b.m.p;
import b.t.x;

import content.api.ContentApi;

import d.a.e_2;
import d.a.h_2;

/**
 * Both load methods share one base URL and one disposables set, and each call starts its own
 * request with its own lm.
 */
public class NewsViewModel extends b.m.a_2 {

    /**
     * Every observer created by the load methods is added here, so b() reaches all of them through
     * one call.
     */
    public d.a.k.a_2 disposables = new d.a.k.a_2();


    /**
     * lm is returned before the request completes; callers must observe it, not read it at once,
     * and it stays unset if the request fails.
     */
    @SuppressLint("CheckResult")
    public p<NewsResponse> loadDistribution(String key, String publisherId, String userId){
        final p<NewsResponse> lm = new p<>();
        d.a.k.a_2 disposables1 = disposables;
        e_2<NewsResponse> request = ((ContentApi) x.b("https://contentapi.celltick.com/mediaApi/v1.0/")).fetchDistribution(key,publisherId,userId);
        h_2 scheduler = d.a.p.b_2.a;
        d.a.m.c_2 schedulerHook = x.m;
        // The hook step runs only when x.m is set; otherwise the scheduler is used as is.
        if (schedulerHook != null) {
            x.b(schedulerHook, scheduler);
        }
        e_2<NewsResponse> scheduled = request.b(scheduler).a(d.a.j.a.a_2.a());
        // Responses are posted to lm; errors are ignored
        d.a.o.a_2 observer = new d.a.o.a_2() {
            @Override
            public void b(Object response) {
                lm.a((NewsResponse) response);
            }

            @Override
            public void a(Throwable throwable) {

            }

            @Override
            public void b() {
            }
        };
        scheduled.a(observer);
        // The observer is added after subscribing, so it is tracked even if the response has
        // already arrived.
        disposables1.c(observer);
       return lm;
    }
    /**
     * Same flow as loadDistribution with extra filters; limit and the strings are passed through
     * without checks.
     */
    @SuppressLint("CheckResult")
    public p<NewsResponse2> loadPersonalContent(String key, String publisherId, String userId, String category, String countryCode, String language, int limit){
        final p<NewsResponse2> lm = new p<>();
        d.a.k.a_2 disposables1 = disposables;
        e_2<NewsResponse2> request = ((ContentApi) x.b("https://contentapi.celltick.com/mediaApi/v1.0/")).fetchPersonalContent(key,publisherId,userId,category,countryCode,language,limit);
        h_2 scheduler = d.a.p.b_2.a;
        d.a.m.c_2 schedulerHook = x.m;
        if (schedulerHook != null) {
            x.b(schedulerHook, scheduler);
        }
        e_2<NewsResponse2> scheduled = request.b(scheduler).a(d.a.j.a.a_2.a());
        // Responses are posted to lm; errors are ignored
        d.a.o.a_2 observer = new d.a.o.a_2() {
            @Override
            public void b(Object response) {
                lm.a((NewsResponse2) response);
            }

            @Override
            public void a(Throwable throwable) {

            }

            @Override
            public void b() {
            }
        };
        scheduled.a(observer);
        disposables1.c(observer);
        // This logs lm itself, not its content, which usually has not arrived yet.
        Log.d("D", "geddtNewsResponseData: "+lm);
        return lm;
    }

    public NewsViewModel(Application application) {
        super(application);
    }

    /**
     * Calls a() on the shared set, covering observers from both load methods.
     */
    @Override
    public void b() {
        disposables.a();
    }


}
