package resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Tools for handling resource file paths.
 */

public final class ResourceFiles
{
	/**
	 * Default comparator for comparing strings.
	 */
	public static final Comparator defaultComparator = new DefaultComparator();

	/**
	 * Returns a string with parent and child joined together.
	 * @param pathParent Parent path
	 * @param pathChild Filename or subdirectory name
	 * @return Joined path of parent and child.
	 */
	public static String joinPath(String pathParent, String pathChild)
	{
		// A parent ending in ':' or equal to "/" already ends in a separator: joinPath("assets:",
		// "x") gives "assets:x", joinPath("/", "a") gives "/a", and joinPath("/sd", "a") gives
		// "/sd/a".
		if (pathParent.endsWith(":") || pathParent.equals("/"))
			return pathParent + pathChild;
		return pathParent + "/" + pathChild;
	}

	/**
	 * Returns the type extension (".gsp") for the path argument.
	 * @param path 
	 * @return The extension
	 */

	public static String getExtension(final String path) {
		int slashIndex = path.lastIndexOf('/');  // Start index for extension
		// The dot must come at least two characters after the last slash, so "/a/b.gsp" gives
		// ".gsp", while "/a/.gsp" and "/a.b/c" give "".
		if (path.lastIndexOf('.') > slashIndex + 1) {
			return path.substring (path.lastIndexOf('.'));
		} else
			return "";
	}
	
	public static String getFileName(final String path) {
		final int p = path.lastIndexOf('/');
		if (p >= 0)
			return path.substring(p + 1);
		else
			return path.substring(path.lastIndexOf(':') + 1);
	}

/**
 * Returns the MIME type of the file
 * @param path The path
 * @return The type (default="application/" + extension), null without extension
 */

	public static String getMimeType(final String path) {
		int slashIndex = path.lastIndexOf('/');  // Startindex Extension
		int dotIndex = path.lastIndexOf('.');    // Index Endpunkt
		// Uses the same dot rule as getExtension. The comparison is case-sensitive, so ".WAV"
		// gives "application/WAV". Suffix types map to "application/" plus the suffix, for example
		// ".gspe" to "application/gspe", which matches the arrays below.
		if (dotIndex > slashIndex + 1) {
			final String ext = path.substring (path.lastIndexOf('.'));
			if (".wav".equals (ext))
				return "audio/x-wav";
			else if (".aif".equals (ext) || ".aiff".equals (ext))
				return "audio/x-aiff";
			return "application/" + path.substring (path.lastIndexOf('.') + 1);
		} else
			return null;
	}
  
/**
 * Returns the path of the parent directory.
 * @param path
 * @return Parent directory
 */
    public static String getParentPath(final String path) {
    	// "/a/b" gives "/a", "/a" gives "/", "assets:patterns" gives "assets:", and a bare name
    	// gives "".
    	final int p = path.lastIndexOf('/');
    	if (p > 0)
    		return path.substring (0, p);
    	else if (p == 0)
    		return "/";
    	else
    		return path.substring (0, path.lastIndexOf (':') + 1);
    }
   
/**
 * Returns the file title without extension and path information:
 * /sdcard/folder/pattern.gsp --> pattern
 * @param path
 * @return file basename
 */
    public static String getBaseName(final String path) {
		int slashIndex = path.lastIndexOf('/');  // Start index of name
		final int dotIndex = path.lastIndexOf('.');     // Index of extension start
		if (slashIndex >= 0) {
			// A dot right after the slash is not treated as an extension, so "/a/.x" gives ".x".
			slashIndex++;							 // first character after '/'
			if (dotIndex > slashIndex) {
				return path.substring (slashIndex, dotIndex);
			} else
				return path.substring (slashIndex);      
    	} else {
    		// With no slash, the name starts after the colon: "assets:patterns" gives "patterns".
    		slashIndex = path.lastIndexOf (':') + 1;  // Assets name
    		if (dotIndex > slashIndex) {
        		return path.substring (slashIndex, dotIndex);    			
    		} else
    			return path.substring (slashIndex);
    	}
	}
    
    /**
     * Each pair holds the MIME types that getMimeType derives for the two suffixes
     * matchesFolderType accepts for that folder type.
     */
    private static final String[]
    		audioMimeTypes = {"audio/x-wav", "audio/wav", "audio/x-aiff", "audio/aiff"}, 
    		gspTypes = {"application/gspe", "application/gsp"},
    		rypTypes = {"application/rype", "application/ryp"},
    		vapTypes = {"application/vape", "application/vap"},
    		gssTypes = {"application/gsse", "application/gss"},
    		gsnTypes = {"application/gsne", "application/gsn"},
    		gsyTypes = {"application/gsye", "application/gsy"},
    		gppTypes = {"application/gppe", "application/gpp"},
    		gpcTypes = {"application/gpce", "application/gpc"};
       
    /**
     * Returns the MIME-Typ for the selected resource type
     * @param folderType The type index
     * @return Mime type/s
     */
    
	public static String[] getFolderTypes (final int folderType) {
		String[] types;
		switch (folderType) {
			case 0:  // .gsp
				types = gspTypes;
				break;
			case 7:  // .ryp
				types = rypTypes;
				break;
			case 5:  // audio files
				types = audioMimeTypes;
				break;
			case 6:  // .vap
				types = vapTypes;
				break;
			case 2:  // .gss
				types = gssTypes;
				break;
			case 3:  // .gsn
				types = gsnTypes;
				break;
			case 4:  // .gsy
				types = gsyTypes;
				break;
			case 8:  // .gpp
				types = gppTypes;
				break;
			case 9:  // .gpc
				types = gpcTypes;
				break;
			default:
				throw new RuntimeException ("ERROR: Unsupported folder type: " + folderType);
		}
		return types;
	}

	/**
	 * Returns an array of MIME-Types for the different Resource Types.
	 * @param folderTypes
	 * @param withOctetstream Flag if octetstreams (unknown or no filename.suffix) should be returned as well.
	 * @return Aray of MIME types
	 */
	public static String[] collectFolderTypes (final int[] folderTypes, boolean withOctetstream) {
		HashSet<String> mimeTypes = new HashSet<String>();
		for (final int folderType : folderTypes) {
			final String[] types = getFolderTypes (folderType);
			for (String type : types)
				mimeTypes.add (type);
		}
		if (withOctetstream)
			mimeTypes.add ("application/octet-stream");
		String[] result = new String[mimeTypes.size()];
		mimeTypes.toArray (result);
		return result;
	}

	static String[] allTypesCache = null;
	
	/**
	 * Built lazily on the first call and then shared; callers must not modify it. The total is 20
	 * entries: four audio types plus two for each of the eight other types.
	 */
	public static String[] getAllTypes() {
    	// Two threads may both build the array on the first call; both builds produce the same
    	// contents.
    	if (allTypesCache == null) {
			String[] allTypes = new
					String[gspTypes.length + gssTypes.length +
  					       gsnTypes.length + gsyTypes.length +
  					       audioMimeTypes.length + vapTypes.length +
  					       rypTypes.length +
  					       gppTypes.length + gpcTypes.length];
			int ix = 0;
			for (final String type : gspTypes)
				allTypes[ix++] = type;
			for (final String type : gssTypes)
				allTypes[ix++] = type;
			for (final String type : gsnTypes)
				allTypes[ix++] = type;
			for (final String type : gsyTypes)
				allTypes[ix++] = type;
			for (final String type : audioMimeTypes)
				allTypes[ix++] = type;
			for (final String type : vapTypes)
				allTypes[ix++] = type;
			for (final String type : rypTypes)
				allTypes[ix++] = type;
			for (final String type : gppTypes)
				allTypes[ix++] = type;
			for (final String type : gpcTypes)
				allTypes[ix++] = type;
    		allTypesCache = allTypes;
    	}
    	return allTypesCache;
    }

  public static String[] listResourceNames (final String path, final int folderType) {
    return listResources (path, folderType, false);
  }

	/**
	 * Paths not starting with "assets:" are listed from the file system with extensions kept.
	 * Returns null only when the resource listing returns null.
	 */
	public static String[] listResources (final String path, final int folderType, boolean forAdding) {
    if (isFilePath (path))
      return listLocalFiles (new File (path), folderType, forAdding, true);
    else {
      final String[] names = FileRemover.access.listResourceNames (path);
      if (names == null)
    	  return null;
      ArrayList<String> matches = new ArrayList<String>(names.length);
      for (String name : names)
        switch (folderType) {
          // Keeps names whose joined path isMissing reports as true; the other two cases require
          // false.
          case 21:  // directories
          {
              final String fullPath = joinPath (path, name);
              if (FileRemover.access.isMissing (fullPath))
            	  if (matchesFolderType (name, folderType))
                	  matches.add (name);
        	  break;
          }
          case 23:  // any file not starting with '.'
          {
        	  final String fullPath = joinPath (path, name);
              if (! FileRemover.access.isMissing (fullPath))
                  if (matchesFolderType (name, folderType))
                	  matches.add (name);
        	  break;
          }
          default:
          {
        	  final String fullPath = joinPath (path, name);
              if (! FileRemover.access.isMissing (fullPath))
            	  if (matchesFolderType (name, folderType))
                	  matches.add (name);
          }
        }
      String[] allNames = matches.toArray (new String[matches.size()]);
      // When adding, names are ordered by the folder's "_order.txt" if it has entries, otherwise
      // alphabetically.
      if (allNames.length > 0) {
    	  if (! forAdding)
    		  Arrays.sort (allNames, defaultComparator);
    	  else {
    		  final ArrayList order = readOrderFile (path);
    		  Arrays.sort (allNames, order != null ? new OrderComparator(order) : defaultComparator);
    	  }
      }
      return allNames;
    }
	}

  private static String[] listLocalFiles (final File dir, final int folderType, boolean forAdding, boolean keepFileExtension) {
    // listFiles returns null for a non-directory or on an I/O error, which yields an empty result.
    File[] matchingFiles = dir.listFiles();
    if (matchingFiles == null)
      matchingFiles = new File[0];
    ArrayList<String> matches = new ArrayList<String>(matchingFiles.length);
    for (File f : matchingFiles) {
      final String name = f.getName();
      switch (folderType) {
        case 21:  // directories
          if (f.isDirectory())
            if (matchesFolderType (name, folderType))
              matches.add (name);
          break;
        case 23:  // any file not starting with '.'
      	  if (f.isFile())
      		if (matchesFolderType (name, folderType))
      			matches.add (name);
          break;
        default:
          if (f.isFile())
            if (matchesFolderType (name, folderType))
                if (keepFileExtension) 
                    matches.add (name);
                else
                    matches.add (name.substring(0,name.lastIndexOf(".")));
      }    
    }
    String[] allNames = matches.toArray (new String[matches.size()]);
    if (allNames.length > 0) {
	  	  if (! forAdding)
	  	    Arrays.sort (allNames, defaultComparator);
	  	  else {
	  		  final ArrayList order = readOrderFile (dir.getAbsolutePath());
	  		  Arrays.sort (allNames, order != null ? new OrderComparator(order) : defaultComparator);
	  	    }	      
    }
    return allNames;
  }
    
  
  /**
   * Name of Title strings depending on the type.
   * @param folderType  The index of the resource type
   * @param embeddedSamples True if the name for files with embedded samples is requested.
   * @return String The name
   */
  
  
  public static String getFolderDisplayName (final int folderType, final boolean embeddedSamples) {
	final String patternName = "Pattern", sampleName = "Sample", patternSetName = "Pattern\u00a0Set",
				 soundName = "Sound", soundSetName = soundName + "\u00a0Set",
				 vaPresetName = "VA\u2011Beast\u00a0Preset",
				 sceneName = "Scene", projectName = "Project",
				 embedded = "\u00a0(Embedded\u00a0";
    switch (folderType) {
      case 7:
        return embeddedSamples ? patternName + embedded + sampleName + "s)" : patternName;
      case 8:
        return embeddedSamples ? projectName + embedded + sampleName + "s)" : projectName;
	  case 5:
	    return sampleName;
	  case 6:
		return embeddedSamples ? patternName + embedded + sampleName + "s)" : patternName;
      case 2:
        return embeddedSamples ? patternSetName + embedded + sampleName + "s)" : patternSetName;
      case 3:
         return embeddedSamples ? soundSetName + embedded + sampleName + "s)" : soundSetName;
      case 9:
        return embeddedSamples ? sceneName + embedded + sampleName + "s)" : sceneName;
      case 0:
    	return embeddedSamples ? patternName + embedded + sampleName + "s)" : patternName;
      case 4:
        return embeddedSamples ? vaPresetName + embedded + sampleName + "s)" : vaPresetName;  
      default:
        throw new RuntimeException ("ERROR: Unsupported folder type: " + folderType);
    }
  }  

  /**
   * Resource path name for the selected resources.
   * @param folderType the index
   * @return String
   */
  
  public static String getFolderAssetPath (final int folderType) {
    switch (folderType) {
      case 0:
    	return "assets:patterns";
      case 8:
        return "assets:gprdprojects";
      case 5:
        return "assets:samples";
      case 6:
        return "assets:synthpatterns";
      case 7:
        return "assets:rhythmpatterns";
      case 2:
        return "assets:patternsets";
      case 3:
        return "assets:soundsets";
      case 4:
        return "assets:synthpresets";
      case 9:
          return "assets:grpdscenes";  
      default:
        throw new RuntimeException ("ERROR: Unsupported folder type: " + folderType);
    }
  }  
 
    
  /**
   * Triggers an exception in case the folder type is unsupported.
   * @param folderType
   * @return Never returns normally.
   */
    public static String throwUnsupportedFolder(final int folderType) {
    	throw new RuntimeException ("ERROR: Unsupported folder type: " + folderType);
    }
    
   /**
    * Verifies whether the string contains a file path.
    * @param path
    * @return True if a proper file path has been supplied.
    */
    public static boolean isFilePath (final String path) {
        // Any path without the "assets:" prefix counts as a file path, including relative ones.
        return ! path.startsWith ("assets:");
    }

    /**
     * Verifies whether the file has the correct suffix.
     * @param name
     * @param folderType 
     * @return True if the name is correct.
     */
    
	public static boolean matchesFolderType (final String name, final int folderType) {
		switch (folderType) {
			case 0:
				return name.toLowerCase(LocaleHolder.locale).endsWith (".gsp") || name.toLowerCase(LocaleHolder.locale).endsWith (".gspe");
			case 7:
				return name.toLowerCase(LocaleHolder.locale).endsWith (".ryp") || name.toLowerCase(LocaleHolder.locale).endsWith (".rype");
			case 5:
				return name.toLowerCase(LocaleHolder.locale).endsWith (".wav") || name.toLowerCase(LocaleHolder.locale).endsWith (".aif") || name.toLowerCase (LocaleHolder.locale).endsWith (".aiff");
			case 6:
				return name.toLowerCase(LocaleHolder.locale).endsWith (".vap") || name.toLowerCase(LocaleHolder.locale).endsWith (".vape");
			case 2:
				return name.toLowerCase(LocaleHolder.locale).endsWith (".gss") || name.toLowerCase(LocaleHolder.locale).endsWith (".gsse");
			case 3:
				return name.toLowerCase(LocaleHolder.locale).endsWith (".gsn") || name.toLowerCase(LocaleHolder.locale).endsWith (".gsne");
			case 4:
				return name.toLowerCase(LocaleHolder.locale).endsWith (".gsy") || name.toLowerCase(LocaleHolder.locale).endsWith (".gsye");
			case 8:
                return name.toLowerCase(LocaleHolder.locale).endsWith (".gpp") || name.toLowerCase(LocaleHolder.locale).endsWith (".gppe");
			case 9:
				return name.toLowerCase(LocaleHolder.locale).endsWith (".gpc") || name.toLowerCase(LocaleHolder.locale).endsWith (".gpce");
			case 21:
  		   		return ! name.startsWith (".");
			case 23:
				return ! name.startsWith (".");	
			default:
				throw new RuntimeException ("ERROR: Unsupported folder type: " + folderType);
		}
	}
	
	/**
	 * Each line becomes one trimmed entry, so blank lines add "" entries. An empty file gives
	 * null, so callers fall back to alphabetical order.
	 */
	private static ArrayList readOrderFile(final String path) {
		final ArrayList order = new ArrayList();
		InputStream is = null;			
		BufferedReader bufR = null;
		try {
		  final String orderFile = joinPath (path, "_order.txt");
		  is = FileRemover.access.openResource (orderFile);
		  bufR = new BufferedReader (new InputStreamReader (is));
		  String line;
		  while ((line = bufR.readLine()) != null)
		   	order.add (line.trim());
		  if (order.size() == 0) {
		   	try {							// error free close
		   		bufR.close();
		   		if (is != null)
		   			is.close();
		  	} catch (IOException e) {}
		  	return null;
		  }
		  try {								// normal close
			  bufR.close();
			  if (is != null) 
				  is.close();
		  } catch (IOException e) {}
		  return order;
		} catch (Exception e) {
		  try {								// error close	
		     if (bufR != null)
		    	bufR.close();
		     if (is != null)
		    	is.close();
		  } catch (IOException closeException) {}
		  return null;
		} catch (Throwable t) {
		  try {								// close before rethrowing
		     if (bufR != null)
		    	bufR.close();
		     if (is != null)
		    	is.close();
		  } catch (IOException closeException) {}
		  throw t;
		}
	}
}
