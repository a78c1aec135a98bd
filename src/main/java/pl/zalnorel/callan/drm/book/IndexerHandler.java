/*
 * Finds where the words of a query occur in one parsed XHTML-like document and scores those
 * places. The constructor splits the query into lowercase words and opens one location map per
 * word. As pull events arrive in document order, handleStartEl remembers the latest id attribute,
 * and handleCharacters records each query word found in span or p text against that id. Once the
 * document has been read, search intersects the per-word locations and gives each common location
 * a weighted score.
 */
package pl.zalnorel.callan.drm.book;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.xmlpull.v1.XmlPullParser;

public class IndexerHandler extends StaxHandler {
	/**
	 * Query words after removeWhiteCharacters; a word repeated in the query shares one map, since
	 * indexResults is keyed by the word.
	 */
	private List<String> searchWords = null;
	private float booster = 1f;
	/**
	 * Multiplied into the score once per query word, while booster is applied once per location.
	 */
	private float wordMatchBoost;

	public IndexerHandler(float booster, String searchText, float wordMatchBoost){
		this.booster = booster;
		this.searchWords = this.removeWhiteCharacters(searchText);
		for (String string : searchWords) {
			// indexResults is initialised at its declaration, which Java runs before this body
			// even though it appears later in the class.
			indexResults.put(string, new HashMap<IndexResult, IndexResult>());
		}
		this.wordMatchBoost = wordMatchBoost;
	}
	
	/**
	 * Returns the locations matching all search words, each with its best weighted probability.
	 */
	public HashSet<IndexResult> search(){
	// map pozycja - wynik
		Map<IndexResult, IndexResult> result = new HashMap<IndexResult, IndexResult>();
		ArrayList<Map<IndexResult, IndexResult>> indexResultsList = new ArrayList<Map<IndexResult,IndexResult>>(this.indexResults.values());
		// Always a single list holding every map index, so a location is kept only if every query
		// word hit it.
		List<List<Integer>> permIndexes = preparePermutations(indexResultsList.size());
		IndexResult searchResult = null;
		for (List<Integer> permList : permIndexes) {
			Set<IndexResult> set = calculatePermutationCrossResult(permList, indexResultsList);
			for (IndexResult searchResultPosition : set) {
				float itemBooster = 1f; 
				for (Integer searchwordIndex : permList) {
					Map<IndexResult, IndexResult> singleSearchwordResultSet = indexResultsList.get(searchwordIndex);
					// Each map is keyed by location alone, so the probe from the intersection
					// finds that word's stored entry. With two exact matches, wordMatchBoost 1.2
					// and booster 1, the score is 1.2 * 1.2 * 1 = 1.44.
					itemBooster = itemBooster * (singleSearchwordResultSet.get(searchResultPosition).propability * this.wordMatchBoost);
				}
				itemBooster = itemBooster * this.booster;
				searchResult = result.get(searchResultPosition);
				if (searchResult == null){
					searchResult = new IndexResult();
					searchResult.propability = itemBooster;
					searchResult.location = searchResultPosition.location;
					result.put(searchResult, searchResult);
				}
				// A location met again keeps its highest score.
				if (searchResult.propability < itemBooster){
					searchResult.propability = itemBooster;
				}
			}
			
		}
		// An empty query leaves no maps, the intersection is empty, and no results are returned.
		return new HashSet<IndexResult>(result.keySet());
	}
	
	/**
	 * Intersects the location keys of the maps named by permList. The first key set is copied
	 * because retainAll on a keySet view would delete entries from the map itself. An empty
	 * permList gives an immutable empty set.
	 */
	private Set<IndexResult> calculatePermutationCrossResult(
			List<Integer> permList,
			ArrayList<Map<IndexResult, IndexResult>> indexResultsList) {
		Set<IndexResult> set = null;
		for (Integer permIndex : permList) {
			Map<IndexResult, IndexResult> map = indexResultsList.get(permIndex);
			if (set == null){
				set = new HashSet<IndexResult>(map.keySet());
				continue;
			}
			set.retainAll(map.keySet());
		}
		if (set == null){
			return Collections.emptySet();
		}
		return set;
	}

	/**
	 * Builds one list with the indices 0 to size - 1; for example, size 3 gives [[0, 1, 2]].
	 */
	private List<List<Integer>> preparePermutations(int size) {
		List<List<Integer>> result = new LinkedList<List<Integer>>();
		List<Integer> list = new LinkedList<Integer>();
		result.add(list);
		for (int i=0; i< size; i++){
			list.add(Integer.valueOf(i));
		}
		return result;
	}

	/**
	 * Id of the most recent start element that had one; text is credited to it even after that
	 * element closes, and to null before any id appears.
	 */
	String currentId = null;
	/**
	 * For each query word, a map from location to its own IndexResult, so a probe holding only a
	 * location can fetch the stored entry.
	 */
	Map<String, Map<IndexResult,IndexResult>> indexResults = new HashMap<String, Map<IndexResult,IndexResult>>();
	
	@Override
	public void handleStartEl(XmlPullParser parser) {
		super.handleStartEl(parser);
		String id = parser.getAttributeValue(null, "id");
		if (id == null){
			return;
		}
		this.currentId = id;
	}
	@Override
	public void handleCharacters(XmlPullParser parser) {
		super.handleCharacters(parser);
		QName parentName = this.prevElement(0);
		if (parentName.getLocalPart().equals("span") || parentName.getLocalPart().equals("p")){
			// Tokenised the same way as the query, so both sides are lowercase and stripped of
			// punctuation before they are compared.
			List<String> cleanString = this.removeWhiteCharacters(parser.getText().trim());
			if (cleanString.isEmpty()){
				return;
			}
			Map<IndexResult, IndexResult> map;
			for (String indexText : cleanString ){
				for (String searchTerm : searchWords) {
					
					// jako ze nie ma prawdopodobienskwa to co gorsza niz zjedno slowo bedzie odrzucone
					float propability = this.calcEquationPropability(indexText, searchTerm);
					// calcEquationPropability only returns 1 or 0, so only exact matches get past
					// this check.
					if (propability < 0.5f)
						continue;
					IndexResult indexResult = new IndexResult();
					indexResult.location = currentId;
					map = indexResults.get(searchTerm);
					indexResult = map.get(indexResult);
					// The first hit at a location creates the entry; later hits keep the higher
					// probability.
					if (indexResult == null){
						indexResult = new IndexResult();
						indexResult.propability = propability;
						indexResult.location = currentId;
						indexResults.get(searchTerm).put(indexResult, indexResult);
					}
					if (indexResult.propability < propability){
						indexResult.propability = propability;
					}
				}
			}
		}
	}

	/**
	 * Result for one location. Equality and hash use the location only, so the probability never
	 * affects lookups, and two null locations are equal.
	 */
	public static class IndexResult{
		public String location;
		public float propability;
		@Override
		public int hashCode() {
			if (location == null){
				return 1;
			}
			return location.hashCode();
		}
		
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof IndexResult)){
				return false;
			}
			IndexResult res = (IndexResult)obj;
			if (res.location == null && this.location == null){
				return true;
			}
			if (res.location == null || this.location == null){
				return false;
			}
			return res.location.equals(this.location);
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(location).append(":").append(propability).append("]");
			return sb.toString();
		}

	}
	/**
	 * Exact string equality gives 1, anything else 0.
	 */
	public float calcEquationPropability(String indexText, String searchTerm) {
		if (indexText.equals(searchTerm)){
			return 1f;
		}
		return 0f;
	}


	/**
	 * Keeps letters, digits, ideographs and plain spaces, drops every other character including
	 * tabs and line breaks, then splits on spaces. One-character pieces are dropped unless they
	 * are digits, and the rest are lowercased: "Don't go, a 5!" gives dont, go, 5.
	 */
	private List<String> removeWhiteCharacters(String text){
		StringBuilder sb = new StringBuilder();
		for (int i=0; i< text.length(); i++){
			char ch = text.charAt(i);
			if (Character.isAlphabetic(ch) || Character.isLetterOrDigit(ch) || ch == ' '|| Character.isIdeographic(ch)){
				sb.append(ch);
			}
		}
		text = sb.toString();
		String[] split = text.split(" ");
		List<String> result = new LinkedList<String>();
		for (String string : split) {
			if (string.length() == 0){
				continue;
			}
			if (string.length() < 2 && !checkIfNumber(string)){
				continue;
			}
			result.add(string.toLowerCase());
		}
		return result;
	}
	/**
	 * True when every character is a digit; an empty string also gives true.
	 */
	public boolean checkIfNumber(String string) {
		for (int i=0; i< string.length(); i++){
			if (!Character.isDigit(string.charAt(i)))
				return false;
		}
		return true;
	}
	
	/**
	 * Edit distance by the two-row method: cost holds the previous row and newcost the current
	 * one, swapped after each character of rhs. For kitten and sitting the result is 3.
	 */
	public int levenshteinDistance (CharSequence lhs, CharSequence rhs) {                          
	    int len0 = lhs.length() + 1;                                                     
	    int len1 = rhs.length() + 1;                                                     
	                                                                                    
	    // the array of distances                                                       
	    int[] cost = new int[len0];                                                     
	    int[] newcost = new int[len0];                                                  
	                                                                                    
	    // initial cost of skipping prefix in String s0                                 
	    for (int i = 0; i < len0; i++) cost[i] = i;                                     
	                                                                                    
	    // dynamically computing the array of distances                                  
	    for (int j = 1; j < len1; j++) {                                                
	        // initial cost of skipping prefix in String s1                             
	        newcost[0] = j;                                                             
	                                                                                    
	        for(int i = 1; i < len0; i++) {                                            
	            // matching current letters in both strings : czy te litery sie zgadzaja rhs char @ j == lhs char@i to 0.
	            int match = (lhs.charAt(i - 1) == rhs.charAt(j - 1)) ? 0 : 1;          
	                                                                                    
	            // computing cost for each transformation                               
	            int cost_replace = cost[i - 1] + match;                                 
	            int cost_insert  = cost[i] + 1;                                         
	            int cost_delete  = newcost[i - 1] + 1;                                 
	                                                                                    
	            // keep minimum cost                                                    
	            newcost[i] = Math.min(Math.min(cost_insert, cost_delete), cost_replace);
	        }                                                                           
	                                                                                    
	        // swap cost/newcost arrays                                                 
	        int[] swap = cost; cost = newcost; newcost = swap;                          
	    }                                                                               
	                                                                                    
	    // the distance is the cost for transforming all letters in both strings        
	    return cost[len0 - 1];                                                          
	} 

	/**
	 * Maps an edit distance to a probability: 0 gives 1, any other distance gives 0.
	 */
	private float calculateEqationPropability(int distance) {
		if (distance != 0){
			return 0f;
		}
		return 1f;
	}
	
}
