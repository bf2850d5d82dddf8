/*
 * Shows a set of prompt category tiles and opens the chosen category's prompts in MainActivity. On
 * each resume it reads two bundled JSON assets, builds one PromptModel per category into list, and
 * then wires click listeners onto the tiles. Every tile click first shows an interstitial ad, and
 * only the ad-complete callback opens the category or, for locked tiles without a subscription,
 * the premium screen. openCategory searches the list that categories fills, so clicks rely on
 * onResume having run. resume and onBack undo the state flagged by inflated: they hide
 * categories_recycler, show ll and reset the activity title.
 */
package com.cydevio.chatgpt.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.chatgpt.AdsUtility
import com.cydevio.chatgpt.Config
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.activity.DashboardActivity
import com.cydevio.chatgpt.activity.MainActivity
import com.cydevio.chatgpt.activity.PremiumActivity
import com.cydevio.chatgpt.model.PromptModel
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Casts its parent fragment to HomeFragment and its activity to DashboardActivity in resume and
 * onBack, so it must be hosted under both.
 */
class PromptOneFragment : Fragment() {
    /**
     * Filled in onResume, so openCategory must not run before the first resume or the lateinit
     * access throws.
     */
    private lateinit var list: ArrayList<PromptModel>
    /**
     * Public flag read and cleared by resume and onBack; while true, both of them restore the tile
     * view, and while false, both leave the view alone.
     */
    var inflated = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_prompt_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A fresh list on every resume keeps categories from appending a second copy of each
        // PromptModel when the fragment resumes again.
        list = ArrayList<PromptModel>()
        categories()
    }

    private fun categories() {
        val categoriesJson: JSONObject?
        val promptsJson: JSONObject?
        val array: JSONArray?
        categoriesJson = loadJSONFromAsset("categories")?.let { JSONObject(it) }
        // The array stays null only when the categories asset failed to load; a loaded asset
        // without a "categories" key makes getJSONArray throw instead.
        array = categoriesJson?.getJSONArray("categories")

        // Both assets are read again on every resume, so edits to them show up without restarting
        // the fragment.
        promptsJson = loadJSONFromAsset("prompts")?.let { JSONObject(it) }

        if (array != null) {
            for (i in 0 until array.length()) {
                val cat: JSONObject = array.getJSONObject(i)
                // Each category's "name" is the key into the prompts object, and getString returns
                // that key's value as JSON text for the next line to parse, e.g. {"web":["a","b"]}
                // gives the text ["a","b"] for "web".
                val prompts = promptsJson?.getString(cat.getString("name"))
                // Parsing the text back yields the prompt strings for this category, so the
                // prompts asset must hold a JSON array under every category name.
                val ar = JSONArray(prompts)

                val arr = ArrayList<String>()
                for (j in 0 until ar.length()) {
                    arr.add(ar.getString(j))
                }

                // Continuing the example, the "web" category becomes PromptModel("web", [a, b]),
                // appended in the order of the categories asset.
                list.add(PromptModel(cat.getString("name"), arr))
            }
        }

        // categories is called from onResume, which runs on the main thread, so runOnUiThread
        // calls inflate at once; with no activity attached, inflate is skipped.
        activity?.runOnUiThread {
            inflate()
        }
    }

    fun resume() {
        if (inflated) {
            inflated = false
            (parentFragment as HomeFragment).showLL()
            // Hides the recycler and shows the ll scroll view, the same steps onBack takes, so the
            // two methods must be kept in step.
            view?.findViewById<RecyclerView>(R.id.categories_recycler)?.visibility = View.GONE
            view?.findViewById<ScrollView>(R.id.ll)?.visibility = View.VISIBLE
            (activity as DashboardActivity).titleSet(getString(R.string.app_name))
        }
    }

    fun onBack(): Boolean {
        // Returns false after it has restored the tile view, and true when inflated was already
        // false and there was nothing to undo.
        return if (inflated) {
            inflated = false
            (parentFragment as HomeFragment).showLL()
            view?.findViewById<RecyclerView>(R.id.categories_recycler)?.visibility = View.GONE
            view?.findViewById<ScrollView>(R.id.ll)?.visibility = View.VISIBLE
            (activity as DashboardActivity).titleSet(getString(R.string.app_name))
            false
        } else {
            true
        }
    }

    /**
     * Binds each category image to an interstitial ad, and the action runs only once the
     * ad-complete callback fires. The names passed to openCategory must match the keys in the
     * assets.
     */
    fun inflate() {
        // The listeners are set again on every resume, and setOnClickListener replaces the earlier
        // ones instead of stacking them.
        view?.findViewById<ImageView>(R.id.marketing)?.setOnClickListener {
            AdsUtility.showInter(
                requireActivity(),
                object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("marketing")
                    }
                }
            )
        }
        view?.findViewById<ImageView>(R.id.web)?.setOnClickListener {
            AdsUtility.showInter(
                requireActivity(),
                object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("web")
                    }
                }
            )
        }
        view?.findViewById<ImageView>(R.id.music)?.setOnClickListener {
            AdsUtility.showInter(
                requireActivity(),
                object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("music")
                    }
                }
            )
        }
        view?.findViewById<ImageView>(R.id.business)?.setOnClickListener {
            AdsUtility.showInter(
                requireActivity(),
                object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("business")
                    }
                }
            )
        }
        view?.findViewById<ImageView>(R.id.household)?.setOnClickListener {
            AdsUtility.showInter(
                requireActivity(),
                object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("household")
                    }
                }
            )
        }
        view?.findViewById<ImageView>(R.id.food)?.setOnClickListener {
            AdsUtility.showInter(
                requireActivity(),
                object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("food")
                    }
                }
            )
        }
        // Subscribers get the locked categories unlocked; everyone else is sent to the premium screen
        if (Config.isAdsSubscriptionActivated) {
            // Clearing foreground removes the drawable that the layout lays over these six tiles,
            // and any exception from that is only printed so that the listeners below are still
            // set.
            try{
                view?.findViewById<ImageView>(R.id.health)?.foreground = null
                view?.findViewById<ImageView>(R.id.art)?.foreground = null
                view?.findViewById<ImageView>(R.id.history)?.foreground = null
                view?.findViewById<ImageView>(R.id.comedy)?.foreground = null
                view?.findViewById<ImageView>(R.id.game)?.foreground = null
                view?.findViewById<ImageView>(R.id.educational)?.foreground = null
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            // The category strings here must equal the "name" values in the assets, including
            // "health & medical" with its spaces and ampersand.
            view?.findViewById<ImageView>(R.id.health)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            openCategory("health & medical")
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.art)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            openCategory("art")
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.history)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            openCategory("history")
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.game)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            openCategory("game")
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.comedy)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            openCategory("comedy")
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.educational)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            openCategory("educational")
                        }
                    }
                )
            }
        } else {
            // Non-subscribers still see the interstitial before the premium prompt, and the toast
            // and PremiumActivity launch happen only after the ad-complete callback.
            view?.findViewById<ImageView>(R.id.health)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            Toast.makeText(
                                activity,
                                "Please purchase premium to access these Prompts",
                                Toast.LENGTH_SHORT
                            ).show()
                            // Uses activity as the Intent context, which is the same host that
                            // showInter was given through requireActivity.
                            startActivity(Intent(activity, PremiumActivity::class.java))
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.art)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            Toast.makeText(
                                activity,
                                "Please purchase premium to access these Prompts",
                                Toast.LENGTH_SHORT
                            ).show()
                            startActivity(Intent(activity, PremiumActivity::class.java))
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.history)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            Toast.makeText(
                                activity,
                                "Please purchase premium to access these Prompts",
                                Toast.LENGTH_SHORT
                            ).show()
                            startActivity(Intent(activity, PremiumActivity::class.java))
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.game)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            Toast.makeText(
                                activity,
                                "Please purchase premium to access these Prompts",
                                Toast.LENGTH_SHORT
                            ).show()
                            startActivity(Intent(activity, PremiumActivity::class.java))
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.comedy)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            Toast.makeText(
                                activity,
                                "Please purchase premium to access these Prompts",
                                Toast.LENGTH_SHORT
                            ).show()
                            startActivity(Intent(activity, PremiumActivity::class.java))
                        }
                    }
                )
            }
            view?.findViewById<ImageView>(R.id.educational)?.setOnClickListener {
                AdsUtility.showInter(
                    requireActivity(),
                    object : AdsUtility.Companion.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            Toast.makeText(
                                activity,
                                "Please purchase premium to access these Prompts",
                                Toast.LENGTH_SHORT
                            ).show()
                            startActivity(Intent(activity, PremiumActivity::class.java))
                        }
                    }
                )
            }
        }
    }

    fun openCategory(category: String) {
        // If no PromptModel matches, arr stays an empty list and MainActivity receives the text
        // "[]".
        var arr = ArrayList<String>()
        // A linear scan that stops at the first match, so with duplicate names in the categories
        // asset only the earlier entry's prompts are used.
        for (i in 0 until list.size) {
            if (list[i].name == category) {
                arr = list[i].array
                break
            }
        }
        val intent = Intent(requireContext(), MainActivity::class.java)
        // The list goes into the extra as text in ArrayList.toString form, e.g. [a, b] without
        // quotes, and not as JSON.
        intent.putExtra("prompt", arr.toString())
        // The title is the key in upper case, e.g. "health & medical" becomes "HEALTH & MEDICAL".
        intent.putExtra("title", category.uppercase())
        startActivity(intent)
    }

    /**
     * Returns the contents of assets/<name>.json as a UTF-8 string, or null when opening or
     * reading the asset throws an IOException.
     */
    fun loadJSONFromAsset(name: String): String? {
        var json: String? = null
        try {
            // The asset name always gets ".json" added here, so callers pass only the base name,
            // such as "prompts".
            val inputStream = (activity?.assets?.open("$name.json") ?: "") as InputStream
            // Reads the whole asset into one buffer sized by available(), with a single read call.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }
}
