package content.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import common.util.AppUtils;

import content.api.ContentApi;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Both load methods share one base URL and one disposables set, and each call starts its own
 * request with its own lm.
 */
public class NewsViewModel extends AndroidViewModel {

    /**
     * Every observer created by the load methods is added here, so onCleared() reaches all of them through
     * one call.
     */
    public CompositeDisposable disposables = new CompositeDisposable();


    /**
     * lm is returned before the request completes; callers must observe it, not read it at once.
     * A failed request sets it to null.
     */
    @SuppressLint("CheckResult")
    public MutableLiveData<NewsResponse> loadDistribution(String key, String publisherId, String userId){
        final MutableLiveData<NewsResponse> lm = new MutableLiveData<>();
        CompositeDisposable disposables1 = disposables;
        Observable<NewsResponse> request = ((ContentApi) AppUtils.createContentApi("https://contentapi.celltick.com/mediaApi/v1.0/")).fetchDistribution(key,publisherId,userId);
        Scheduler scheduler = Schedulers.io();
        Observable<NewsResponse> scheduled = request.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
        // Responses are posted to lm; an error posts null
        DisposableObserver observer = new DisposableObserver() {
            @Override
            public void onNext(Object response) {
                lm.setValue((NewsResponse) response);
            }

            @Override
            public void onError(Throwable throwable) {
                lm.setValue(null);
            }

            @Override
            public void onComplete() {
            }
        };
        scheduled.subscribe(observer);
        // The observer is added after subscribing, so it is tracked even if the response has
        // already arrived.
        disposables1.add(observer);
       return lm;
    }
    /**
     * Same flow as loadDistribution with extra filters; limit and the strings are passed through
     * without checks.
     */
    @SuppressLint("CheckResult")
    public MutableLiveData<NewsResponse2> loadPersonalContent(String key, String publisherId, String userId, String category, String countryCode, String language, int limit){
        final MutableLiveData<NewsResponse2> lm = new MutableLiveData<>();
        CompositeDisposable disposables1 = disposables;
        Observable<NewsResponse2> request = ((ContentApi) AppUtils.createContentApi("https://contentapi.celltick.com/mediaApi/v1.0/")).fetchPersonalContent(key,publisherId,userId,category,countryCode,language,limit);
        Scheduler scheduler = Schedulers.io();
        Observable<NewsResponse2> scheduled = request.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
        // Responses are posted to lm; an error posts null
        DisposableObserver observer = new DisposableObserver() {
            @Override
            public void onNext(Object response) {
                lm.setValue((NewsResponse2) response);
            }

            @Override
            public void onError(Throwable throwable) {
                lm.setValue(null);
            }

            @Override
            public void onComplete() {
            }
        };
        scheduled.subscribe(observer);
        disposables1.add(observer);
        // This logs lm itself, not its content, which usually has not arrived yet.
        Log.d("D", "geddtNewsResponseData: "+lm);
        return lm;
    }

    public NewsViewModel(Application application) {
        super(application);
    }

    /**
     * Calls dispose() on the shared set, covering observers from both load methods.
     */
    @Override
    public void onCleared() {
        disposables.dispose();
    }


}
