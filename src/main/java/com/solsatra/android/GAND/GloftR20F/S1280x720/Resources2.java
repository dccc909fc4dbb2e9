/*
 * Picks a device quality tier once and writes the matching flags into QualitySettings.
 * detectDevice reads the device model and looks it up in modelsByTier. When the design width is
 * 480 and the model is unlisted, it averages the GPU-renderer, CPU-frequency and memory tiers;
 * otherwise an unlisted model defaults to 3. It then calls applyTier and layers the blacklist,
 * GPU-flag and excluded-model overrides on top. applyTier, applyLowTier and applyHighTier are
 * public and rewrite the same set of mesh, texture, shadow and effect flags as well as
 * performanceTier.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;


public final class Resources2
{
    private static boolean initialized = false;
    private static String deviceModel = "";
    
    /**
     * Starts at 3. detectDevice overwrites it, and applyTier leaves it at 0 to 3, turning any tier
     * other than 0, 1 or 2 into 3.
     */
    public static int performanceTier = 3;
    
    /**
     * Set by detectDevice from findTierByModel, which yields 0 or -1; it keeps its initial 2 when
     * the model property is null.
     */
    public static int modelTier = 2;
    
    /**
     * Regex rows indexed by tier for detectCpuTier; each pattern must match the whole GPU renderer
     * string, so the ".*" parts cover any text around the chip name.
     */
    private static String[][] cpuPatterns = new String[][] {
        {
            "Adreno(.*)200",
            "Adreno(.*)203",
            "VideoCore(.*)IV(.*)"
        },
        {
            "Adreno(.*)205"
        },
            
        {
            "Mali-400 MP",
            "PowerVR(.*)SGX(.*)530"
        },
            
        {
            "Mali-4000 MP",
            "PowerVR(.*)SGX(.*)531",
            "PowerVR(.*)SGX(.*)531T",
            "PowerVR(.*)SGX(.*)540"
        }
    };
    
    /**
     * Upper bounds in MHz for frequency tiers 0 to 3.
     */
    private static int[] cpuFrequencyThresholds = new int[] {
        600, 
        800, 
        1000, 
        1300
    };
    
    /**
     * Upper bounds, in millions of bytes of maximum heap, for memory tiers 0 to 3.
     */
    private static int[] memoryThresholds = new int[] {
        32, 
        64, 
        128, 
        256
    };
    
    /**
     * Only row 1 has models, so a listed model always resolves to tier 1.
     */
    private static String[][] modelsByTier = new String[][] {
        new String[0],
        new String[] {
            "S7560M",
            "4015A",
            "IdeaTab A2107A",
            "MT15i",
            "C1505"
        },
        new String[0],
        new String[0]
    };
    
    /**
     * Only row 0 has models, so findTierByModel gives 0 or -1.
     */
    private static String[][] gpuModelsByTier = new String[][] {
        {
            "R800i",
            "DROID2",
            "HTC Hero S",
            "ONE TOUCH 4007A",
            "GT-S5830",
            "GT-S5830i"
        },
        new String[0],
        new String[0]
    };
    
    /**
     * Each entry in these lists is matched as ".*" + name + "\\b.*": the name may follow any text
     * but must end at a word boundary, so "S7560M" matches "GT-S7560M" while "GT-S5830" does not
     * match "GT-S5830i".
     */
    private static String[] blacklistedModels = new String[] {
        "D5303",
        "GT-S7560M",
        "Nexus S",
        "Nexus 9",
        "Nexus 7",
        "ASUS_T00F",
        "E2303",
        "SM-T230",
        "A100",
        "ST25i",
        "DROID2",
        "R800i",
        "HTC Hero S",
        "ONE TOUCH 4007A",
        "GT-S5830",
        "GT-S5830i",
        "GT-I9500",
        "C1505",
        "XT914",
        "XT915",
        "SM-G130H",
        "MT15i"
    };
    
    private static String[] gpuFlagModels = new String[] {
        "IdeaTab A2107A",
        "A100",
        "ST25i",
        "DROID2",
        "R800i",
        "HTC Hero S",
        "GT-P3100"
    };
    
    private static String[] excludedModels = new String[] {
        "IdeaTab A2107A",
        "MT15i"
    };
    
    private static String[] extraModelsA = new String[0];
    private static String[] extraModelsB = new String[0];
    
    private static int findTierByModel(String model)
    {
        int i = 0;
        
        // The bound 3 is the row count of gpuModelsByTier; a longer table needs this bound raised.
        while (i < 3)
        {
            int j = 0;
            
            while (j < gpuModelsByTier[i].length)
            {
                if (model.matches(new StringBuffer().append(".*").append(gpuModelsByTier[i][j]).append("\\b.*").toString()))
                    return i;
                
                j++;
            }
            
            i++;
        }
        
        return -1;
    }
    
    private static void applyBlacklist(String model)
    {
        int i = 0;
        
        // The bound 22 equals the length of blacklistedModels, as 7 and 2 do in the next two
        // loops; an added entry is not checked unless its bound is raised too.
        while (i < 22)
        {
            if (model.matches(new StringBuffer().append(".*").append(blacklistedModels[i]).append("\\b.*").toString()))
            {
                QualitySettings.fullScreenEffects = false;
                break;
            }
            
            i++;
        }
    }
    
    private static void applyGpuFlags(String model)
    {
        int i = 0;
        
        while (i < 7)
        {
            if (model.matches(new StringBuffer().append(".*").append(gpuFlagModels[i]).append("\\b.*").toString()))
            {
                QualitySettings.gpuWorkaround = true;
                break;
            }
            
            i++;
        }
    }
    
    private static void applyExcludedModels(String model)
    {
        int i = 0;
        
        while (i < 2)
        {
            if (model.matches(new StringBuffer().append(".*").append(excludedModels[i]).append("\\b.*").toString()))
            {
                QualitySettings.hardwareScaling = false;
                break;
            }
            
            i++;
        }
    }
    
    public static void applyTier(int tier)
    {
        // Tier 2 sets the same flags as applyHighTier and differs only in leaving performanceTier
        // at 2. Tier 1 also turns on the low- and mid-detail mesh, reduced and medium texture and
        // medium effect flags and turns off high-detail scenery.
        switch (tier)
        {
            case 0:
                applyLowTier();
                break;
                
            case 1:
                {
                    performanceTier = 1;
                    QualitySettings.lowDetailMeshes = true;
                    QualitySettings.lowestDetailMeshes = false;
                    QualitySettings.dynamicShadows = true;
                    QualitySettings.reflections = true;
                    QualitySettings.bloom = false;
                    QualitySettings.reducedTextures = true;
                    QualitySettings.postEffects = true;
                    QualitySettings.particles = true;
                    QualitySettings.lowMemoryMode = false;
                    QualitySettings.shortDrawDistance = false;
                    QualitySettings.midDetailMeshes = true;
                    QualitySettings.motionBlur = false;
                    QualitySettings.mediumTextures = true;
                    QualitySettings.mediumEffects = true;
                    QualitySettings.depthOfField = false;
                    QualitySettings.lensFlare = false;
                    QualitySettings.highDetailScenery = false;
                }
                break;
                
            case 2:
                {
                    performanceTier = 2;
                    QualitySettings.lowDetailMeshes = false;
                    QualitySettings.lowestDetailMeshes = false;
                    QualitySettings.dynamicShadows = true;
                    QualitySettings.reflections = true;
                    QualitySettings.bloom = false;
                    QualitySettings.reducedTextures = false;
                    QualitySettings.postEffects = true;
                    QualitySettings.particles = true;
                    QualitySettings.lowMemoryMode = false;
                    QualitySettings.shortDrawDistance = false;
                    QualitySettings.midDetailMeshes = false;
                    QualitySettings.motionBlur = false;
                    QualitySettings.mediumTextures = false;
                    QualitySettings.mediumEffects = false;
                    QualitySettings.depthOfField = false;
                    QualitySettings.lensFlare = false;
                    QualitySettings.highDetailScenery = true;
                }
                break;
                
            default:
                applyHighTier();
                break;
        }
        
        // At design width 480 the quality hook runs after every tier change, and detectDevice runs
        // it again once its lighting flags are set.
        if (ScreenConstants.designWidth == 480)
            ScreenConfigA.applyQuality();
    }
    
    public static void detectDevice()
    {
        // Runs once: initialized is set at the end, so later calls do nothing.
        if (!initialized)
        {
            deviceModel = Clock.getProperty("microedition.device");
            PointerInput.multiTouchEnabled = false;
            
            // Multi-touch is turned on only when the model string contains 4015A or 4016D
            // anywhere; a null model leaves it off.
            if ((deviceModel != null) && ((deviceModel.indexOf("4015A") >= 0) || (deviceModel.indexOf("4016D") >= 0)))
                PointerInput.multiTouchEnabled = true;
            
            if (deviceModel != null)
            {
                int tier = -1;
                
                // Stops at the first row with a match; since only row 1 is filled, tier ends as 1
                // or -1.
                for (int i = 0; i < 4; i++)
                {
                    boolean found = false;
                    
                    for (int j = 0; j < modelsByTier[i].length; j++)
                    {
                        if (deviceModel.matches(new StringBuffer().append(".*").append(modelsByTier[i][j]).append("\\b.*").toString()))
                        {
                            tier = i;
                            found = true;
                            break;
                        }
                    }
                    
                    if (found)
                        break;
                }
                
                // An unlisted model leaves -1 here. For example, GPU tier 1, frequency tier 2 and
                // memory tier 2 give 5 / 3 = 1.67, which rounds to 2.
                performanceTier = tier;
                
                // Unlisted models get the average of the GPU, CPU and memory tiers
                if ((performanceTier < 0) && (ScreenConstants.designWidth == 480))
                    performanceTier = Math.round(Math.round((detectCpuTier() + detectCpuFrequencyTier() + detectMemoryTier()) / 3.0F));
                
                // Runs whatever the tier lookup found; -1 matches no case in the switch below, so
                // only 0 adds lighting and resolution flags.
                modelTier = findTierByModel(deviceModel);
            } 
            
            // An unlisted model at any width other than 480 still holds -1 here and falls back to
            // the top tier.
            if (performanceTier == -1)
                performanceTier = 3;
            
            // Tier flags are written before the model overrides below, which touch other flags,
            // and before the 480 block, which resets the lighting flags that the modelTier switch
            // may have set.
            applyTier(performanceTier);
            
            switch (modelTier)
            {
                // A model in gpuModelsByTier row 0 gets simple lighting, and at design width 800
                // or 480 also low-resolution rendering.
                case 0:
                    QualitySettings.simpleLighting = true;
                    QualitySettings.advancedLighting = false;
                    
                    if (ScreenConstants.designWidth == 800)
                        QualitySettings.lowResolutionRender = true;
                    
                    if (ScreenConstants.designWidth == 480)
                        QualitySettings.lowResolutionRender = true;
                    
                    break;
            }
            
            if (deviceModel != null)
            {
                applyBlacklist(deviceModel);
                applyGpuFlags(deviceModel);
                applyExcludedModels(deviceModel);
            }
            
            if (ScreenConstants.designWidth == 480)
            {
                QualitySettings.simpleLighting = false;
                QualitySettings.advancedLighting = false;
                QualitySettings.heavyEffects = false;
                ScreenConfigA.applyQuality();
            }
            
            if (ScreenConstants.designWidth == 800)
                android.support.a.a_2.d();
            
            // Read after applyTier, so qualityLevel gets the tier that applyTier settled on.
            QualitySettings.qualityLevel = performanceTier;
            initialized = true;
        }
    }
    
    /**
     * Besides the low-detail meshes and reduced textures it shares with tier 1, this turns off
     * dynamic shadows, reflections and post effects and turns on low-memory mode and the short
     * draw distance.
     */
    public static void applyLowTier()
    {
        performanceTier = 0;
        QualitySettings.lowDetailMeshes = true;
        QualitySettings.lowestDetailMeshes = false;
        QualitySettings.dynamicShadows = false;
        QualitySettings.reflections = false;
        QualitySettings.bloom = false;
        QualitySettings.reducedTextures = true;
        QualitySettings.postEffects = false;
        QualitySettings.particles = true;
        QualitySettings.lowMemoryMode = true;
        QualitySettings.shortDrawDistance = true;
        QualitySettings.midDetailMeshes = false;
        QualitySettings.motionBlur = false;
        QualitySettings.mediumTextures = false;
        QualitySettings.mediumEffects = false;
        QualitySettings.depthOfField = false;
        QualitySettings.lensFlare = false;
        QualitySettings.highDetailScenery = false;
    }
    
    public static void applyHighTier()
    {
        performanceTier = 3;
        QualitySettings.lowDetailMeshes = false;
        QualitySettings.lowestDetailMeshes = false;
        QualitySettings.dynamicShadows = true;
        QualitySettings.reflections = true;
        QualitySettings.bloom = false;
        QualitySettings.reducedTextures = false;
        QualitySettings.postEffects = true;
        QualitySettings.particles = true;
        QualitySettings.lowMemoryMode = false;
        QualitySettings.shortDrawDistance = false;
        QualitySettings.midDetailMeshes = false;
        QualitySettings.motionBlur = false;
        QualitySettings.mediumTextures = false;
        QualitySettings.mediumEffects = false;
        QualitySettings.depthOfField = false;
        QualitySettings.lensFlare = false;
        QualitySettings.highDetailScenery = true;
    }
    
    /**
     * Classifies the GPU renderer string, not a CPU value: the first tier row with a fully
     * matching pattern wins and no match gives 3. For example, "Adreno (TM) 205" matches row 1.
     */
    private static int detectCpuTier()
    {
        String gpu = Clock.getGpuRenderer();
        
        for (int tier = 0; tier < 4; tier++)
        {
            for (int i = 0; i < cpuPatterns[tier].length; i++)
            {
                if (gpu.matches(cpuPatterns[tier][i]))
                    return tier;
            }
        }
        
        return 3;
    }
    
    private static int detectCpuFrequencyTier()
    {
        float frequency = Math.abs(Clock.getCpuFrequency());
        
        // Small values are taken as GHz and scaled to MHz
        if (frequency < 100.0F)
            frequency *= 1000.0F;
        
        int tier = 0;
        
        // Scanning from 3 down leaves tier at the lowest index whose bound is at least the
        // frequency. For example, 700 MHz passes 1300, 1000 and 800 but not 600, giving 1, while a
        // reading of 1.2 becomes 1200 and gives 3.
        for (int i = 3; i >= 0; i--)
        {
            if (frequency <= cpuFrequencyThresholds[i])
                tier = i;
        }
        
        return tier;
    }
    
    private static int detectMemoryTier()
    {
        // maxMemory is in bytes, so dividing by 1000000 gives millions of bytes. The loop keeps
        // the lowest tier whose bound is not below that value, so 100 gives 2 and 40 gives 1.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1000000L;
        int tier = 0;
        
        for (int i = 3; i >= 0; i--)
        {
            if (maxMemory <= memoryThresholds[i])
                tier = i;
        }
        
        return tier;
    }
}
