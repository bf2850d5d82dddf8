/*
 * Reads two JSON assets into a list of category names, each with its prompt strings, then binds
 * taps on a section of the home screen to open a chosen category in MainActivity. onResume
 * rebuilds the list from the categories2 and prompts2 assets and then calls inflate on the UI
 * thread to bind the click handlers. Each tap first goes through AdsUtility.showInter and acts
 * only in its completion callback. Six categories always open. Six more open only when
 * Config.isAdsSubscriptionActivated is true; otherwise they show a toast and start
 * PremiumActivity. The inflated flag is read by resume and onBack, which restore the ScrollView
 * and the title; this class only ever resets that flag to false.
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
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class PromptTwoFragment : Fragment() {

    /**
     * Holds the parsed categories in asset order. Because it is lateinit, it is first assigned in
     * onResume, and calling openCategory before the first onResume would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var list: ArrayList<PromptModel>
    /**
     * When true, resume and onBack treat the category view as showing and switch back to the
     * ScrollView. Only those two methods write it here, and both set it to false.
     */
    var inflated = false
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_prompt_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The list is replaced with a fresh one on every resume, so entries do not pile up across
     * returns to this screen; both JSON assets are also reread each time.
     */
    override fun onResume() {
        super.onResume()
        list = java.util.ArrayList()
        categories()
    }

    private fun categories() {
        // A missing or unreadable asset makes loadJSONFromAsset return null. A null categories
        // file leaves js null, so the loop is skipped and the list stays empty.
        val categoriesJson = loadJSONFromAsset("categories2")?.let { JSONObject(it) }
        val js = categoriesJson?.getJSONArray("categories")
        val promptsJson = loadJSONFromAsset("prompts2")?.let { JSONObject(it) }

        if (js != null) {
            for (i in 0 until js.length()) {
                val jsonObject = js.getJSONObject(i)
                // Each category entry is an object with a "name" field, and that name is the key
                // into the prompts object. The value is read as text and then reparsed as a JSON
                // array by the next step; for example, a value of ["a","b"] yields a two-item
                // promptarray.
                val jsdata = promptsJson?.getString(jsonObject.getString("name"))
                // A category name missing from the prompts file makes getString throw
                // JSONException, and a null promptsJson passes null here, so both JSON files must
                // list the same names.
                val jsprompt = JSONArray(jsdata)
                // Copies each prompt as a String, so the entry's array keeps the same order as the
                // JSON array.
                val promptarray: java.util.ArrayList<String> = java.util.ArrayList()
                for (i1 in 0 until jsprompt.length()) {

                    promptarray.add(jsprompt.getString(i1))
                }
                list.add(PromptModel(jsonObject.getString("name"), promptarray))
            }
        }
        // The tap handlers are bound only after the list is filled, so openCategory never runs
        // against an empty list from this path.
        activity?.runOnUiThread {
            inflate()
        }
    }
    /**
     * When the flag is set, it clears the flag, asks the parent HomeFragment to show its section,
     * hides categories_recycler, shows the ll ScrollView and resets the activity title to the app
     * name. The casts assume the parent is a HomeFragment and the host is a DashboardActivity; any
     * other parent or host throws ClassCastException.
     */
    fun resume(){
        if(inflated) {
            inflated = false
            (parentFragment as HomeFragment).showLL()
            view?.findViewById<RecyclerView>(R.id.categories_recycler)?.visibility = View.GONE
            view?.findViewById<ScrollView>(R.id.ll)?.visibility = View.VISIBLE
            (activity as DashboardActivity).titleSet(getString(R.string.app_name))
        }
    }
    /**
     * Performs the same restore as resume but reports the outcome. It returns false after
     * switching back from the category view, and true when the flag was already clear and nothing
     * changed.
     */
    fun onBack(): Boolean {
        if(inflated){
            inflated =false
            (parentFragment as HomeFragment).showLL()
            (activity as DashboardActivity).titleSet(getString(R.string.app_name))
            view?.findViewById<RecyclerView>(R.id.categories_recycler)?.visibility = View.GONE
            view?.findViewById<ScrollView>(R.id.ll)?.visibility = View.VISIBLE
            return false
        }else{
            return true
        }
    }
    /**
     * Sets click listeners on fixed image ids. Each listener passes the activity to
     * AdsUtility.showInter and does its work only in onShowAdComplete, so a category opens after
     * the ad flow finishes. Calling this again replaces the listeners, because a view keeps one
     * click listener at a time. If the fragment has no view, every lookup returns null and nothing
     * is bound.
     */
    fun inflate(){


        view?.findViewById<ImageView>(R.id.translator)?.setOnClickListener{
            AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    openCategory("translator") }
            })

        }
        view?.findViewById<ImageView>(R.id.cook)?.setOnClickListener{
            AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    openCategory("cook") }
            })
        }
        view?.findViewById<ImageView>(R.id.teacher)?.setOnClickListener{
            AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    openCategory("teacher")
                }
            })
        }

        view?.findViewById<ImageView>(R.id.music)?.setOnClickListener{
            AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    // The string passed here contains a space and must match the asset name with
                    // that space; the title shown for it becomes "MUSIC CRITIC".
                    openCategory("music critic")
                }
            })
        }

        view?.findViewById<ImageView>(R.id.food)?.setOnClickListener{
            AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    openCategory("food critic")
                }
            })

        }
        view?.findViewById<ImageView>(R.id.therapist)?.setOnClickListener{
            AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    openCategory("therapist")

                }
            })

        }
        // This flag decides which handlers the six premium images get. It is read at each inflate,
        // so a change takes effect on the next onResume.
        if(Config.isAdsSubscriptionActivated){
            // Setting foreground to null removes any foreground drawable on the six premium
            // images. If this throws, the exception is printed and the listeners below are still
            // bound.
            try {
                view?.findViewById<ImageView>(R.id.financial)?.foreground = null
                view?.findViewById<ImageView>(R.id.website)?.foreground = null
                view?.findViewById<ImageView>(R.id.salesperson)?.foreground = null
                view?.findViewById<ImageView>(R.id.lawyer)?.foreground = null
                view?.findViewById<ImageView>(R.id.tourGuide)?.foreground = null
                view?.findViewById<ImageView>(R.id.comedian)?.foreground = null
            }catch (e:Exception){
                e.printStackTrace()
            }
            view?.findViewById<ImageView>(R.id.financial)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("financial advisor")
                    }
                })
            }
            view?.findViewById<ImageView>(R.id.tourGuide)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("tour guide")

                    }
                })

            }
            view?.findViewById<ImageView>(R.id.website)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("website content")
                    }
                })
            }
            view?.findViewById<ImageView>(R.id.lawyer)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("lawyer")
                    }
                })

            }
            view?.findViewById<ImageView>(R.id.salesperson)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("salesperson")
                    }
                })
            }
            view?.findViewById<ImageView>(R.id.comedian)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openCategory("comedian")

                    }
                })
            }

        }else {
            // Without the subscription, these six images still show the ad first and then show a
            // toast and open PremiumActivity. openCategory is never called for them, so any
            // prompts loaded under their names are not opened from this screen.
            view?.findViewById<ImageView>(R.id.financial)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        Toast.makeText(activity,"Please purchase premium to access these Prompts",Toast.LENGTH_SHORT).show()
                        startActivity(Intent(activity,PremiumActivity::class.java))
                    }
                })
            }
            view?.findViewById<ImageView>(R.id.website)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        Toast.makeText(activity,"Please purchase premium to access these Prompts",Toast.LENGTH_SHORT).show()
                        startActivity(Intent(activity,PremiumActivity::class.java))
                    }
                })
            }
            view?.findViewById<ImageView>(R.id.salesperson)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        Toast.makeText(activity,"Please purchase premium to access these Prompts",Toast.LENGTH_SHORT).show()
                        startActivity(Intent(activity,PremiumActivity::class.java))
                    }
                })
            }
            view?.findViewById<ImageView>(R.id.lawyer)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        Toast.makeText(activity,"Please purchase premium to access these Prompts",Toast.LENGTH_SHORT).show()
                        startActivity(Intent(activity,PremiumActivity::class.java))
                    }
                })
            }
            view?.findViewById<ImageView>(R.id.tourGuide)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        Toast.makeText(activity,"Please purchase premium to access these Prompts",Toast.LENGTH_SHORT).show()
                        startActivity(Intent(activity,PremiumActivity::class.java))
                    }
                })

            }
            view?.findViewById<ImageView>(R.id.comedian)?.setOnClickListener{
                AdsUtility.showInter(requireActivity(), object : AdsUtility.Companion.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        Toast.makeText(activity,"Please purchase premium to access these Prompts",Toast.LENGTH_SHORT).show()
                        startActivity(Intent(activity,PremiumActivity::class.java))
                    }
                })
            }
        }


    }
    /**
     * The category must equal a "name" in categories2 exactly, including spaces and case, or an
     * empty prompt list is sent.
     */
    fun openCategory(category:String){
        // Starts empty, so a name with no match still sends the text "[]" as the prompt extra.
        var arr:ArrayList<String> = ArrayList()
        // The first category with a matching name wins
        for (item in list) {
            if(item.name == category){
                arr = item.array
                break
            }

        }
        val intent = Intent(requireContext(), MainActivity::class.java)
        // The prompts are sent as a single string built by ArrayList.toString, so a list of a and
        // b arrives as "[a, b]"; the receiver gets text, not a list.
        intent.putExtra("prompt", arr.toString())
        intent.putExtra( "title",
                category.uppercase(Locale.ROOT))
        startActivity(intent)
    }

    /**
     * Reads assets/<name>.json as UTF-8 text. If opening or reading throws an IOException, such as
     * when the asset does not exist, it prints the stack trace and returns null.
     */
    fun loadJSONFromAsset(name: String): String? {
        val json: String?
        try {
            val inputStream = (activity?.assets?.open("$name.json") ?: "") as InputStream
            // The whole asset is read into one byte array sized by available() and decoded in a
            // single step.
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
