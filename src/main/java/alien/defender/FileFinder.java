/*
 * Recursively collects paths of files with one extension below a directory, and builds a file path
 * beside another file.
 */
package alien.defender;

import java.io.File;
import java.util.ArrayList;

class FileFinder 
{
		public static void getFiles(File path , String ext , ArrayList<String> files )		
		{
			// Any failure, such as list() returning null for a non-directory, silently ends this
			// directory's scan, keeping paths already added.
			try{
				String[] archivos = path.list();
				for(String f : archivos)				
				{					
					// The name is lowercased, so ext must be lowercase; a name without a dot is
					// compared whole.
					String str = f.toLowerCase();
					String _ext = str.substring(str.lastIndexOf('.')+1);
					
					
					if(ext.equals(_ext))						
						files.add(path.toString()+"/"+f);					
					File nuevo = new File(path.toString()+"/"+f);
					if(nuevo.isDirectory())
						getFiles(nuevo, ext, files);
				}
					
					
				}catch(Exception e) {}
		}
		
		public static ArrayList<String> getFiles(String path , String ext)
		{
			File root;
			// Paths not starting with '/' are taken relative to the addon folder; an empty path
			// throws.
			if(path.charAt(0) == '/') {
				root = new File(path);
			} else {
				root = new File(StockResources.addonFolder() + path);
			}
			
	        ArrayList<String>  resultado = new ArrayList<String>();			
			
			getFiles(root, ext, resultado);
			
			return(resultado);
			
		}
		
		/**
		 * Joins aero's directory with model's name after its last backslash: model a\m.3d and aero
		 * /x/p.aer give /x/m.3d.
		 */
		public static String normalizePath(String model,String aero)
		{
			String fname = model;
			String path = aero.substring(0,aero.lastIndexOf('/')+1);
			int n = model.lastIndexOf('\\');
			if(n>=0) {
				fname = model.substring(n+1);
			}
			return (path + fname );
		}
		
		
		
	}
