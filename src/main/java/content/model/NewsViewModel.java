package content.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import common.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Both load methods share one base URL and one disposables set, and each call starts its own
 * request with its own live data.
 */
public class NewsViewModel extends AndroidViewModel {

    /**
     * Every observer created by the load methods is added here, so onCleared() reaches all of them through
     * one call.
     */
    public CompositeDisposable disposables = new CompositeDisposable();


    /**
     * The live data is returned before the request completes; callers must observe it, not read
     * it at once. A failed request sets it to null.
     */
    @SuppressLint("CheckResult")
    public MutableLiveData<NewsResponse> loadDistribution(String key, String publisherId, String userId){
        final MutableLiveData<NewsResponse> result = new MutableLiveData<>();
        Observable<NewsResponse> request = AppUtils.createContentApi("https://contentapi.celltick.com/mediaApi/v1.0/").fetchDistribution(key,publisherId,userId);
        Observable<NewsResponse> scheduled = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Responses are posted to result; an error posts null
        DisposableObserver<NewsResponse> observer = new DisposableObserver<NewsResponse>() {
            @Override
            public void onNext(NewsResponse response) {
                result.setValue(response);
            }

            @Override
            public void onError(Throwable throwable) {
                result.setValue(null);
            }

            @Override
            public void onComplete() {
            }
        };
        scheduled.subscribe(observer);
        // The observer is added after subscribing, so it is tracked even if the response has
        // already arrived.
        disposables.add(observer);
        return result;
    }
    /**
     * Same flow as loadDistribution with extra filters; limit and the strings are passed through
     * without checks.
     */
    @SuppressLint("CheckResult")
    public MutableLiveData<NewsResponse2> loadPersonalContent(String key, String publisherId, String userId, String category, String countryCode, String language, int limit){
        final MutableLiveData<NewsResponse2> result = new MutableLiveData<>();
        Observable<NewsResponse2> request = AppUtils.createContentApi("https://contentapi.celltick.com/mediaApi/v1.0/").fetchPersonalContent(key,publisherId,userId,category,countryCode,language,limit);
        Observable<NewsResponse2> scheduled = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Responses are posted to result; an error posts null
        DisposableObserver<NewsResponse2> observer = new DisposableObserver<NewsResponse2>() {
            @Override
            public void onNext(NewsResponse2 response) {
                result.setValue(response);
            }

            @Override
            public void onError(Throwable throwable) {
                result.setValue(null);
            }

            @Override
            public void onComplete() {
            }
        };
        scheduled.subscribe(observer);
        disposables.add(observer);
        // This logs result itself, not its content, which usually has not arrived yet.
        Log.d("D", "geddtNewsResponseData: "+result);
         return result;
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
