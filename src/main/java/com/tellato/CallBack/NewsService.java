/*
 * Declares the Retrofit GET endpoints the app calls. Each method returns an unstarted Call whose
 * response body is converted into the named model, and each argument is sent as a URL query
 * parameter. Callers get an implementation from RestManager.getNewsService, as the messaging
 * service does with a base URL, and then enqueue or execute the Call.
 */
package com.tellato.CallBack;

import com.tellato.model.AboutUsModel;
import com.tellato.model.CategoriesModel;
import com.tellato.model.FirstModel;
import com.tellato.model.FrequenciesModel;
import com.tellato.model.MaktabaModel;
import com.tellato.model.OccasionModel;
import com.tellato.model.ProgramsModel;
import com.tellato.model.SalatModel;
import com.tellato.model.ScheduleModel;
import com.tellato.model.SearchModel;
import com.tellato.model.kotobModel;
import com.tellato.model.tawasalModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsService {

    /**
     * The only path outside the api/ folder. The class, function and lang arguments become query
     * parameters, and the reply is parsed as a JSON list, not a single object.
     */
    @GET("api.php")
    Call<List<FirstModel>> get_country(@Query("class") String c , @Query("function") String f ,
                                       @Query("lang") String l);


    @GET("api/get_first.php")
    Call<FirstModel> get_first();

    @GET("api/get_programs.php")
    Call<ProgramsModel>  get_programs( @Query("cid") String cid);


    @GET("api/get_program_editions.php")
    Call< MaktabaModel> get_program_editions(@Query("pid") String pid);

    @GET("api/get_audioLibraryCats.php")
    Call< MaktabaModel> get_audioLibraryCats(@Query("cat") String cat);

    @GET("api/get_categories_and_articles_list.php")
    Call<CategoriesModel> get_categories_and_articles_list();

    /**
     * Same path as the no-argument overload above, but sending parent_id makes Retrofit parse the
     * reply into kotobModel instead of CategoriesModel.
     */
    @GET("api/get_categories_and_articles_list.php")
    Call<kotobModel> get_categories_and_articles_list( @Query("parent_id") String parent_id);


    @GET("api/get_program_schedule.php")
    Call<ScheduleModel> get_program_schedule(@Query("date") String date);

    @GET("api/get_prayersTime.php")
    Call<SalatModel> get_salat();

    @GET("api/get_frequencies.php")
    Call<FrequenciesModel> get_frequencies();


    @GET("api/get_contactUs.php")
    Call<tawasalModel> get_tawasal();

    @GET("api/get_aboutUs.php")
    Call<AboutUsModel> get_aboutUs();

    @GET("api/get_occasions_android.php")
    Call<List<OccasionModel>> get_occasions();


    /**
     * Void means the response body is discarded, so callers only learn whether the request
     * succeeded or failed.
     */
    @GET("api/push/android/androidregister.php")
    Call<Void> register(@Query("regId") String regId);



    @GET("api/search.php")
    Call<SearchModel> search(@Query("choice") String choice,
                                       @Query("stxt") String stxt);

}
