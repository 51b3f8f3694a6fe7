/*
 * Wraps each backend endpoint the app uses in a static method that builds request parameters,
 * sends an HttpGet or HttpPost, and hands the raw reply text to a ModelManagerListener, or signals
 * failure with no details. Many of the methods also keep a local response cache through
 * DatabaseUtility. Before sending, they make sure a row exists whose key is the endpoint address
 * joined with the request's identifying values. After a non-null reply, they write the reply text
 * into that row. The class keeps no state of its own beyond a log tag, and league-scoped calls
 * read the shared GlobalValue.leagueId at call time.
 */
package com.quanobex.multileagues.modelmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quanobex.multileagues.configs.GlobalValue;
import com.quanobex.multileagues.database.DatabaseUtility;
import com.quanobex.multileagues.network.ParameterFactory;
import com.quanobex.multileagues.objects.APIObj;
import com.quanobex.multileagues.utilities.DateTimeUtility;
import com.quanobex.multileagues.volley.HttpError;
import com.quanobex.multileagues.volley.HttpGet;
import com.quanobex.multileagues.volley.HttpListener;
import com.quanobex.multileagues.volley.HttpPost;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the methods without an instance. Results come back only
 * through the listener callbacks, never as return values.
 */
public class ModelManager {

    /**
     * Resolves to the simple class name and tags the cache insert and update log lines written by
     * the methods below.
     */
    private static String TAG = ModelManager.class.getSimpleName();

    /**
     * Fetches the league standing for whichever league GlobalValue holds at call time. The cache
     * row key is the standing endpoint address followed by the league id, so league "7" gives a
     * key ending in "showLeagueStanding7".
     */
    public static void getClubs(final Context context,
            boolean showProgress, final ModelManagerListener listener) {
        // Copied into a final local because the anonymous listener can capture only effectively
        // final locals. The insert key and the update key must both be built from this single
        // copy.
        final String leagueId = GlobalValue.leagueId;
        // A row is inserted only when none exists for this key, so repeated calls for the same
        // league never try to add a second row with the same key.
        if (!DatabaseUtility
                .checkExistsApi(
                        context,
                        "https://backend.example/multileagues/backend/web/index.php/api/showLeagueStanding" + leagueId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showLeagueStanding"+leagueId);
            // The insert result only controls the log line. The request below is sent whether or
            // not the row was created.
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
        // The sent parameters come from ParameterFactory, not from the leagueId local, so the
        // cache key and the query are built along separate paths.
        Map<String, String> params = ParameterFactory.createLeagueIdParams();

        // The HttpGet object is not kept, so its construction alone must start the request. The
        // address carries no league suffix, and that suffix exists only in the cache key.
        new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showLeagueStanding",
                params, showProgress, new HttpListener() {

            @Override
            public void onHttpResponse(Object response) {
                // The listener receives the reply text before the cache row is written, so a
                // failed database update never keeps a successful reply from the caller.
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The cache key uses the league id as it was when the request went out. It
                    // must also match the key string built before the request exactly, or the
                    // update finds no row to fill.
                    DatabaseUtility.updateResult_Api(context,
                            response.toString(),
                            "https://backend.example/multileagues/backend/web/index.php/api/showLeagueStanding"+leagueId);
                }else {
                    // A null reply counts as failure, just like a transport error, so callers
                    // cannot tell the two cases apart.
                    listener.onError();
                    Log.e("Standing Error1:", String.valueOf(response));
                }

            }

        }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                // The Volley error is only logged. The listener's onError takes no argument, so
                // the cause never reaches the caller.
                Log.e("Standing Error:", String.valueOf(error));
                listener.onError();

            }
        });
    }

    /**
     * Sends the league id, and the cache key appends GlobalValue.leagueId, so each league gets
     * its own row for the same request.
     */
    public static void getClubsGroup(final Context context,
                                boolean showProgress, final ModelManagerListener listener) {
        // Follows the same cache-then-request path as getClubs, but the row key starts with the
        // group standing endpoint address, so group and league standings for one league sit in
        // separate rows.
        final String leagueId = GlobalValue.leagueId;
        if (!DatabaseUtility
                .checkExistsApi(
                        context,
                        "https://backend.example/multileagues/backend/web/index.php/api/showGroupStanding" + leagueId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showGroupStanding"+leagueId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
        Map<String, String> params = ParameterFactory.createLeagueIdParams();

        // getGroupStanding further down calls this same endpoint with group parameters and skips
        // the cache, so replies fetched there never land in this row.
        new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showGroupStanding",
                params, showProgress, new HttpListener() {

            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The update key is rebuilt here from the captured leagueId. It must be the
                    // same string as the one checked and inserted above, or the reply is not
                    // stored.
                    DatabaseUtility.updateResult_Api(context,
                            response.toString(),
                            "https://backend.example/multileagues/backend/web/index.php/api/showGroupStanding"+leagueId);
                }else {
                    listener.onError();
                }

            }

        }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();

            }
        });
    }
    /**
     * Sends the league id parameters and forwards the reply text or the failure. No cache row is
     * created or updated.
     */
    public static void sendphonenumber(Context context,
                                     boolean showProgress, final ModelManagerListener listener) {

        Map<String, String> params = ParameterFactory.createLeagueIdParams();

        new HttpGet(context, "",
                params, showProgress, new HttpListener() {

            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                }else {
                    listener.onError();
                }

            }

        }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();

            }
        });
    }

    /**
     * Top scorers are cached per league: the key is the top-scores endpoint address followed by
     * the league id read at call time.
     */
    public static void getTopScorer(final Context context,
                                    boolean showProgress, final ModelManagerListener listener) {
        final String leagueId = GlobalValue.leagueId;
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showTopScores"
                        + leagueId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showTopScores" + leagueId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
        Map<String, String> params = ParameterFactory.createLeagueIdParams();
        // The league id goes to the server through the factory parameters, while the suffix on the
        // cache key is only a local lookup value.
        new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showTopScores",
                params, showProgress, new HttpListener() {

            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    DatabaseUtility.updateResult_Api(context,
                            response.toString(),
                            "https://backend.example/multileagues/backend/web/index.php/api/showTopScores"+leagueId);
                }else {
                    listener.onError();
                }

            }

        }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();

            }
        });

    }

	/**
	 * Match lists for one club are cached per league and club. The two ids are joined with nothing
	 * between them, so league "3" and club "15" give a key ending in "315".
	 */
	public static void getMatchesByClub(final Context context,
			final String clubId, boolean showProgress,
			final ModelManagerListener listener) {
        final String leagueId = GlobalValue.leagueId;
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByClub" + leagueId
                        + clubId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showMatchListByClub" + leagueId + clubId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
		// The query parameters are built by createClubIdParams from clubId alone. The league id
		// appears only in the cache key.
		Map<String, String> params = ParameterFactory.createClubIdParams(clubId);
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByClub", params,
				showProgress, new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());
                            // The update result is used only to decide whether to log. The
                            // listener has already received the reply by this point.
                            boolean isUpdate = DatabaseUtility.updateResult_Api(context,
                                    response.toString(),
                                    "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByClub" + leagueId
                                            + clubId);
                            if (isUpdate)  Log.e(TAG,"Update successfully");
                        }else {
                            listener.onError();
                        }
					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
						listener.onError();
					}
				});

	}
	/**
	 * Match lists for one round are cached under the endpoint address plus league id plus round
	 * id, concatenated in that order.
	 */
	public static void getMatchesByRound(final Context context,
			final String roundId, boolean showProgress,
			final ModelManagerListener listener) {
        final String leagueId = GlobalValue.leagueId;
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByRound"
                        + leagueId + roundId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showMatchListByRound"+leagueId + roundId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
		// Only the round id is passed to the parameter factory. The league id captured above
		// affects the cache key only.
		Map<String, String> params = ParameterFactory
				.createRoundIdParams(roundId);
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByRound",
                params, showProgress, new HttpListener() {

            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    boolean isUpdate = DatabaseUtility.updateResult_Api(context,
                            response.toString(),
                            "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByRound"+leagueId + roundId);
                    // A false update result, for example when no row with this key exists, is
                    // silent. The caller still got the reply.
                    if(isUpdate)  Log.e(TAG,"Update successfully");
                }else {
                    listener.onError();
                }

            }

        }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
                // The error is logged after the listener has been told about the failure, so the
                // order of these two lines does not change what the caller sees.
                Log.wtf("Error",error);
            }
        });

	}

	/**
	 * Match lists filtered by both club and round use a key joining league, club and round in that
	 * order. League "2", club "8" and round "11" give a suffix of "2811".
	 */
	public static void getMatchesByClubAndRound(final Context context,
				final String clubId, final String roundId, boolean showProgress,
				final ModelManagerListener listener) {
            final String leagueId = GlobalValue.leagueId;
            if (!DatabaseUtility
                    .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound"
                            + leagueId + clubId + roundId)) {
                // Cache entry for this request
                APIObj api = new APIObj();
                // The concatenation order here must stay the same as in the existence check above
                // and the update below. A reordered key would point at a different row.
                api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound"+leagueId + clubId + roundId);
                if (DatabaseUtility.insertApi(context, api)) {
                    Log.e(TAG,"INSERT successfully");
                }
            }
            // Both the club id and the round id go to createClubandRoundIdParams. The league id is
            // again used only for the cache key.
            Map<String, String> params = ParameterFactory
                    .createClubandRoundIdParams(clubId, roundId);
            new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound",
                    params, showProgress, new HttpListener() {

                @Override
                public void onHttpResponse(Object response) {
                    if (response != null) {
                        listener.onSuccess(response.toString());
                        // The reply is written under the same three-part key that was inserted
                        // before the request went out.
                        boolean isUpdate = DatabaseUtility.updateResult_Api(context,
                                response.toString(),
                                "https://backend.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound"
                                        + leagueId + clubId + roundId);
                        if(isUpdate)  Log.e(TAG,"Update successfully");
                    }else {
                        listener.onError();
                    }

                }

            }, new HttpError() {

                @Override
                public void onHttpError(VolleyError error) {
                    listener.onError();
                }
            });

    }

	/**
	 * Match detail is keyed by match id alone, with no league part. The same match id reached from
	 * different leagues therefore shares one cache row.
	 */
	public static void getMatchById(final Context context, final String matchId, boolean showProgress,
			final ModelManagerListener listener) {
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showMatchDetail"
                        + matchId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showMatchDetail"+matchId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
		// The match id is the only input, used both for the parameters and for the cache key.
		Map<String, String> params = ParameterFactory
				.createMatchIdParams(matchId);
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showMatchDetail",
                params, showProgress, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    boolean isUpdate = DatabaseUtility.updateResult_Api(context,
                            response.toString(),
                            "https://backend.example/multileagues/backend/web/index.php/api/showMatchDetail"
                                    + matchId);
                    if (isUpdate)  Log.e(TAG,"Update successfully");
                }else {
                    listener.onError();
                }
            }

        }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });

	}

	/**
	 * Match events are neither checked nor stored in the cache, so each call depends on the
	 * network and leaves no local copy.
	 */
	public static void getEventsByMatch(Context context, final String matchId,
			boolean showProgress, final ModelManagerListener listener) {

		Map<String, String> params = ParameterFactory
				.createMatchIdParams(matchId);
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showEvents", params, showProgress,
				new HttpListener() {
					@Override
					public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());
                        }else {
                            listener.onError();
                        }
					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
						listener.onError();
					}
		});

	}

	/**
	 * Lineups are cached per match id only, with the same insert-before-request and
	 * update-after-reply sequence as match detail.
	 */
	public static void getLineUpsByMatch(final Context context,
			final String matchId, boolean showProgress,
			final ModelManagerListener listener){
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showLineup"
                        + matchId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showLineup"+matchId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
		Map<String, String> params = ParameterFactory
				.createMatchIdParams(matchId);
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showLineup", params, showProgress,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());
                            // The update key matches the insert key above, both the lineup
                            // endpoint address plus matchId, so the reply fills the row created
                            // before sending.
                            boolean isUpdate = DatabaseUtility.updateResult_Api(context,
                                    response.toString(),
                                    "https://backend.example/multileagues/backend/web/index.php/api/showLineup"
                                            + matchId);
                            if(isUpdate)  Log.e(TAG,"Update successfully");
                        }else {
                            listener.onError();
                        }

                    }

                }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });

	}

	/**
	 * Registers the device id with the backend and ignores the outcome. There is no listener, no
	 * progress indicator, and both callbacks are empty.
	 */
	public static void postRegistratrionId(Context context,
			String registrationId) {

		// The same registrationId is passed as both id arguments to createGCMIdParams.
		Map<String, String> params = ParameterFactory.createGCMIdParams(context,
				registrationId, registrationId);
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/deviceRegister", params, false,
				new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {

					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {

					}
		});
	}
	
	/**
	 * Sends a notification on/off value for one match without a listener. The reply is only
	 * written to the log.
	 */
	public static void registerNotification(Context context, final String on,final String match_id) {
		Map<String, String> params = ParameterFactory.createNotificationParams(context,
				on, match_id);
		// Logs the endpoint address followed by the parameter map in its toString form, a
		// brace-enclosed list of key=value pairs, as a trace of what is about to be sent.
		Log.e(TAG,"https://backend.example/multileagues/backend/web/index.php/api/notificationStatus"+params.toString());
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/notificationStatus", params, false,
				new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
						Log.e(TAG,response.toString());
					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
					}
		});
	}

	/**
	 * The league list is not tied to a league, so its cache key is the bare endpoint address and a
	 * single row holds the latest list.
	 */
	public static void getLeagues(final Context context, boolean showProgress,
			final ModelManagerListener listener) {
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showLeagueList")) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showLeagueList");
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
		// An empty map rather than factory parameters, because the league list request sends
		// nothing.
		Map<String, String> params = new HashMap<String, String>();

		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showLeagueList", params, showProgress,
				new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());
                            boolean isUpdate = DatabaseUtility.updateResult_Api(context,
                                    response.toString(),
                                    "https://backend.example/multileagues/backend/web/index.php/api/showLeagueList");
                            if (isUpdate)  Log.e(TAG,"Update successfully");
                        }else {
                            listener.onError();
                        }

					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
						listener.onError();

					}
		});
	}

	/**
	 * Feeds for the current league are fetched fresh each time. No cache row is checked, inserted
	 * or updated.
	 */
	public static void getFeeds(Context context, boolean showProgress,
			final ModelManagerListener listener) {

		Map<String, String> params = ParameterFactory.createLeagueIdParams();
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showRssByLeague", params, showProgress,
				new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());

                        }else {
                            listener.onError();
                        }

					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
						listener.onError();
					}
		});

	}

	/**
	 * The caller supplies the whole address, and the request goes out with an empty parameter map.
	 * Only the listener sees the reply, and nothing is cached.
	 */
	public static void getFeedContent(Context context, String url,
			boolean showProgress, final ModelManagerListener listener) {

		Map<String, String> params = new HashMap<String, String>();

		new HttpGet(context, url, params, showProgress, new HttpListener() {

			@Override
			public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());

                }else {
                    listener.onError();
                }

			}

		}, new HttpError() {

			@Override
			public void onHttpError(VolleyError error) {
				listener.onError();
			}
		});

	}
	
	/**
	 * The server receives the raw timestamp and filter, while the cache works from the derived day
	 * string below.
	 */
	public static void getDashboard(final Context context, final String timeStamp , final String filter,
			boolean showProgress, final ModelManagerListener listener) {
		// The dashboard cache key holds the day, formatted as yyyyMMdd, and the filter. Two
		// timestamps a few hours apart on the same day with one filter share one row.
		final String strDate = DateTimeUtility.convertTimeStampToDate(timeStamp, "yyyyMMdd");
        // The day string is eight digits, so the key is the dashboard endpoint address, then those
        // digits, then the filter text.
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showDashboard"
                        + strDate + filter)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showDashboard"+strDate + filter);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
		// The parameters use the raw timeStamp rather than strDate, so the server sees the exact
		// time requested even though the cache groups results by day.
		Map<String, String> params = ParameterFactory.createDashboardParams(timeStamp, filter);

		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showDashboard", params, showProgress,
				new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());
                            // strDate is captured as a final local, so the update key uses the day
                            // computed before the request, not one recomputed when the reply
                            // arrives.
                            boolean isUpdate = DatabaseUtility.updateResult_Api(context,
                                    response.toString(),
                                    "https://backend.example/multileagues/backend/web/index.php/api/showDashboard"
                                            + strDate + filter);
                            if (isUpdate)  Log.e(TAG,"Update successfully");
                        }else {
                            listener.onError();
                        }
					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
						listener.onError();
					}
		});

	}

	/**
	 * Rounds are cached per league, keyed by the round endpoint address plus the league id read
	 * into a final local at call time.
	 */
	public static void getRoundsByLeague(final Context context,
			boolean showProgress, final ModelManagerListener listener) {
        final String leagueId = GlobalValue.leagueId;
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showRound"
                        + leagueId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showRound"+leagueId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }

		// As with the other league-scoped calls, the sent parameters come from the factory, and
		// the leagueId local serves only the cache key.
		Map<String, String> params = ParameterFactory.createLeagueIdParams();
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showRound", params,
				showProgress, new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());
                            // The update result is ignored here, and no log line is written
                            // whether or not a row was filled.
                            DatabaseUtility.updateResult_Api(context,
                                    response.toString(),
                                    "https://backend.example/multileagues/backend/web/index.php/api/showRound"+leagueId);

                        }else {
                            listener.onError();
                        }

					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
						listener.onError();

					}
		});

	}

	/**
	 * Group standing for one group is requested with parameters built from context and groupId.
	 * The reply goes only to the listener and is never cached.
	 */
	public static void getGroupStanding(final Context context,
			boolean showProgress, String groupId,
			final ModelManagerListener listener) {

		Map<String, String> params = ParameterFactory.createShowGroupStandingParam(context, groupId);

		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showGroupStanding", params, showProgress,
				new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
						if (response != null) {
                            listener.onSuccess(response.toString());
                        }else {
                            listener.onError();
                        }
					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
						listener.onError();

					}
		});

	}
	
    /**
     * Device settings are cached per league, but the request parameters are built from the
     * context. The league id affects only which row the reply lands in.
     */
    public static void getSettings(final Context context, final ModelManagerListener listener) {
        final String leagueId = GlobalValue.leagueId;
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showDeviceSetting"
                        + leagueId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showDeviceSetting"+leagueId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
		Map<String, String> params = ParameterFactory.createGetSettingsParam(context);

		// The progress flag is fixed to false, since this method takes no showProgress argument.
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showDeviceSetting", params,
                false, new HttpListener() {

            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The settings reply overwrites the row keyed by the league id captured at
                    // call time.
                    DatabaseUtility.updateResult_Api(context,
                            response.toString(),
                            "https://backend.example/multileagues/backend/web/index.php/api/showDeviceSetting"+leagueId);
                }else {
                    listener.onError();
                }

            }

        }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();

            }
        });

	}

	/**
	 * Sends one setting key and value with HttpPost. This call never touches the cache, so the row
	 * written by getSettings keeps its old reply until getSettings succeeds again.
	 */
	public static void updateSettings(Context context, final String key,
			final String value, final ModelManagerListener listener) {

		Map<String, String> params = ParameterFactory.createUpdateSettingsParam(
				context, key, value);
		new HttpPost(context, "https://backend.example/multileagues/backend/web/index.php/api/updateDeviceSetting", params,
				0, false, new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());

                        }else {
                            listener.onError();
                        }

					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
						listener.onError();

					}
		});

	}

	/**
	 * Odds are cached per match id only, with no league part, using the same check, insert,
	 * request, update sequence as the other match-level calls.
	 */
	public static void getOddsByMatch(final Context context, final String matchId,
			boolean showProgress, final ModelManagerListener listener){
        if (!DatabaseUtility
                .checkExistsApi(context, "https://backend.example/multileagues/backend/web/index.php/api/showOddByMatch"
                        + matchId)) {
            // Cache entry for this request
            APIObj api = new APIObj();
            api.setmApi("https://backend.example/multileagues/backend/web/index.php/api/showOddByMatch"+matchId);
            if (DatabaseUtility.insertApi(context, api)) {
                Log.e(TAG,"INSERT successfully");
            }
        }
		Map<String, String> params = ParameterFactory.createMatchIdParams(matchId);
		new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showOddByMatch", params, showProgress,
				new HttpListener() {

					@Override
					public void onHttpResponse(Object response) {
                        if (response != null) {
                            listener.onSuccess(response.toString());
                            // The update key matches the one inserted above, both the odds
                            // endpoint address plus matchId.
                            boolean isUpdate = DatabaseUtility.updateResult_Api(context,
                                    response.toString(),
                                    "https://backend.example/multileagues/backend/web/index.php/api/showOddByMatch"
                                            + matchId);
                            if (isUpdate)  Log.e(TAG,"Update successfully");
                        }else {
                            listener.onError();
                        }
					}

				}, new HttpError() {

					@Override
					public void onHttpError(VolleyError error) {
                        listener.onError();

					}
				});

	}

    /**
     * Fetches banner data with no parameters and no progress indicator. Only the listener sees the
     * reply, and no cache row is used.
     */
    public static void getBanner(Context context,
                                    final ModelManagerListener listener) {
        Map<String, String> params = new HashMap<String, String>();

        new HttpGet(context, "https://backend.example/multileagues/backend/web/index.php/api/showBanner",
                params, false, new HttpListener() {

            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                }else {
                    listener.onError();
                }

            }

        }, new HttpError() {

            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();

            }
        });
    }

}
